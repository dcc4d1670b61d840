/*
 * Single-item adapter that shows one EmptyOrError and hands the action listener set here to each
 * holder as it binds.
 */
package com.calvinor.android.widget

import android.view.View
import android.view.ViewGroup

class EmptyOrErrorAdapter : ObservableAdapter<EmptyOrError, EmptyOrErrorViewHolder>() {

    private var actionListener: ((View) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyOrErrorViewHolder {
        return EmptyOrErrorViewHolder.create(parent = parent)
    }

    override fun onBindViewHolder(holder: EmptyOrErrorViewHolder, position: Int) {
        holder.actionListener = actionListener

        // Bind runs only when getItemCount is 1, which needs data to be set; the payload overload
        // below ignores payloads and always binds fully.
        val data = requireNotNull(data)
        holder.bind(data)
    }

    override fun onBindViewHolder(holder: EmptyOrErrorViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    fun setActionListener(listener: ((View) -> Unit)?) {
        this.actionListener = listener
    }
}
