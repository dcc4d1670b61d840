/*
 * Inflates the add-member row and forwards taps on its channel_group_setting_add_member child to
 * the onClickListener lambda. create inflates without attaching the view to the parent, as
 * RecyclerView requires.
 */
package com.calvinor.android.features.chat.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R

/**
 * Holder for the item [R.layout.item_chat_channel_setting_add_member].
 */
class AddMemberViewHolder(
    private val item: View
) : RecyclerView.ViewHolder(item) {

    private val onClickHandler = View.OnClickListener { onClickListener() }

    /**
     * Must be assigned before the first tap, because reading an unset lateinit throws. The adapter
     * assigns it right after create.
     */
    lateinit var onClickListener: () -> Unit

    init {
        item.findViewById<View>(R.id.channel_group_setting_add_member).setOnClickListener(onClickHandler)
    }

    companion object {

        fun create(parent: ViewGroup): AddMemberViewHolder {

            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_chat_channel_setting_add_member, parent, false)

            return AddMemberViewHolder(view)
        }
    }
}
