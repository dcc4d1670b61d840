/*
 * Single-item adapter that binds one ResourceOrString into a LoadingViewHolder; bind runs only
 * while data is set, and the payload overload ignores payloads and binds fully.
 */
package com.calvinor.android.widget

import android.view.ViewGroup
import com.calvinor.android.common2.ResourceOrString

class SimpleTextAdapter: ObservableAdapter<ResourceOrString, LoadingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
        return LoadingViewHolder.Creator.create(parent)
    }

    override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {
        val data = requireNotNull(data)
        holder.bind(data)
    }

    override fun onBindViewHolder(holder: LoadingViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }
}
