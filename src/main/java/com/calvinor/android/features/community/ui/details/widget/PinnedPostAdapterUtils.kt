package com.calvinor.android.features.community.ui.details.widget

import android.view.View
import androidx.recyclerview.widget.DiffUtil

/**
 * Ids from View.generateViewId() are unique within the process, so these view types cannot clash
 * with each other.
 */
val singleViewType = View.generateViewId()
val multipleViewType = View.generateViewId()

val diffCallback = PinnedPostDiffCallback()

class PinnedPostDiffCallback : DiffUtil.ItemCallback<PinnedPosts.Single>() {

    // Compares the whole items
    override fun areContentsTheSame(oldItem: PinnedPosts.Single, newItem: PinnedPosts.Single): Boolean {
        // Single.equals ignores shouldFormatMentions, so it is compared separately.
        return oldItem == newItem && oldItem.shouldFormatMentions == newItem.shouldFormatMentions
    }

    // Compares only the ids of the pinned posts
    override fun areItemsTheSame(oldItem: PinnedPosts.Single, newItem: PinnedPosts.Single): Boolean {
        // Items are the same entry when their post ids match, even if content changed.
        return oldItem.pinnedPost.postId == newItem.pinnedPost.postId
    }

    // The payload is unused because both adapters ignore payloads.
    override fun getChangePayload(oldItem: PinnedPosts.Single, newItem: PinnedPosts.Single): PinnedPosts.Single {
        return newItem
    }
}
