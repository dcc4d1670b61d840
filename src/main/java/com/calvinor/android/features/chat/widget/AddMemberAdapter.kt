/*
 * Supplies a RecyclerView with either zero or one add-member row, depending on enable. A tap on
 * that row calls onAddMemberClick, which is read at tap time, so it can be set or replaced after
 * holders exist.
 */
package com.calvinor.android.features.chat.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

class AddMemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A click on the AddMember item.
     */
    var onAddMemberClick: (() -> Unit)? = null

    var enable: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            // Only a real change triggers a full refresh, so assigning the same value again does
            // nothing.
            notifyDataSetChanged()
        }
    }


    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return AddMemberViewHolder.create(parent).also {
                it.onClickListener = { onAddMemberClick?.invoke() }
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Simply do nothing
    }

    override fun getItemCount(): Int {
        return if (enable) 1 else 0
    }
}
