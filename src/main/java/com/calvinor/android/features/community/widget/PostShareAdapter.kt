/*
 * Shows PostShare entries in a RecyclerView, one PostShareViewHolder per row, and turns a row
 * click into a call of itemClickListener with that row's Community.
 */
package com.calvinor.android.features.community.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.PostShare
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

class PostShareAdapter (private val languageProvider: LanguageProvider, private val picasso: Picasso)
    : RecyclerView.Adapter<PostShareViewHolder>() {

    var itemClickListener: ((Community) -> Unit)? = null
    /**
     * Lists are compared with equals, so assigning a list with equal elements, such as a fresh
     * copy of the current one, triggers no notifyDataSetChanged; any other change redraws every
     * row.
     */
    var items: List<PostShare> by Delegates.observable(emptyList()) { _, old, new ->
        if (old != new) notifyDataSetChanged()
    }

    /**
     * Reads itemClickListener at click time, so it may be set after holders are created.
     */
    private val clickListener: (Community) -> Unit = { community: Community ->
        itemClickListener?.invoke(community)
    }

    fun getItem(position: Int) = items[position]

    override fun onBindViewHolder(holder: PostShareViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(holder : PostShareViewHolder, position: Int, payloads: MutableList<Any?>) {
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PostShareViewHolder.FACTORY.create(parent, languageProvider, clickListener, picasso)

    override fun getItemCount() = items.size
}
