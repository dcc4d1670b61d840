package com.calvinor.android.features.community.ui.list

import androidx.recyclerview.widget.DiffUtil
import com.calvinor.android.features.community.post.Community

/**
 * Rows of the community list: the same community by id, unchanged when the whole item is equal.
 */
class CommunityDiffCallback : DiffUtil.ItemCallback<Community>() {
    override fun areItemsTheSame(oldItem: Community, newItem: Community): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Community, newItem: Community): Boolean = oldItem == newItem
}
