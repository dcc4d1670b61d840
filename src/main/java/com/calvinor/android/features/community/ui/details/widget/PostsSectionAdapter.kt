/*
 * Binds the single PostsSection held in data to every row this adapter shows, using
 * PostsSectionViewHolder. It passes the click listener to the holder on each bind.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.ViewGroup
import com.calvinor.android.widget.ObservableAdapter

class PostsSectionAdapter : ObservableAdapter<PostsSection, PostsSectionViewHolder>() {
    var listener: ClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostsSectionViewHolder {
        return PostsSectionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: PostsSectionViewHolder, position: Int) {
        holder.listener = listener
        // Binding while data is null throws IllegalArgumentException, so data must be set before
        // rows are laid out.
        holder.bind(data ?: throw IllegalArgumentException("Required value was null."))
    }

    override fun onBindViewHolder(holder: PostsSectionViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored, and a partial update repeats the full bind.
        onBindViewHolder(holder, position)
    }
}
