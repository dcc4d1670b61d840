/*
 * Feeds a list of ContactFieldData into a RecyclerView, with one ContactFieldViewHolder per entry.
 * Every holder is given one shared internal click listener that forwards to whatever the public
 * listener is at tap time, so replacing listener also affects rows already on screen. Assigning
 * items redraws the whole list.
 */
package com.calvinor.android.features.user.directory

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

internal class ContactFieldAdapter : RecyclerView.Adapter<ContactFieldViewHolder>() {

    interface ContactFieldItemClickListener {
        fun onItemClick(view: View, contactFieldData: ContactFieldData)
    }

    private val itemClickListener = object : ContactFieldViewHolder.ContactFieldClickListener {
        override fun onItemClick(view: View, contactFieldData: ContactFieldData) {
            listener?.onItemClick(view, contactFieldData)
        }
    }

    init {
        setHasStableIds(true)
    }

    var listener: ContactFieldItemClickListener? = null
    var items: List<ContactFieldData> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ContactFieldViewHolder, position: Int) {
        viewHolder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactFieldViewHolder {
        return ContactFieldViewHolder.create(parent).apply {
            clickListener = itemClickListener
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // The id comes from the hash of the field's id string, so the same field keeps the same
        // item id when items is replaced.
        return items[position].id.hashCode().toLong()
    }
}
