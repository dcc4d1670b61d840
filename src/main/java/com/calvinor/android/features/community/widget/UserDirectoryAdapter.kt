/*
 * Displays UserSimple items through ListAdapter, which diffs each submitted list against the
 * previous one using DIFF_CALLBACK. Every holder is created with the same Picasso instance, and
 * the click callback is handed to holders as they bind.
 */
package com.calvinor.android.features.community.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calvinor.android.features.user.directory.model.UserSimple
import com.squareup.picasso.Picasso

internal class UserDirectoryAdapter(
    private val picasso: Picasso
) : ListAdapter<UserSimple, UserViewHolder>(DIFF_CALLBACK) {

    var clickListener: ((UserSimple) -> Unit)? = null

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // The callback is copied on each bind. After clickListener changes, holders keep the old
        // value until they are rebound.
        holder.onUserClick = clickListener
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UserViewHolder.create(parent, picasso)
}
