package com.calvinor.android.features.community.ui.details.widget

import androidx.recyclerview.widget.DiffUtil

/**
 * A Utility class used by DiffUtil to efficiently animate the changes on the Posts List
 */
object PostItemDiffCallback {

    @JvmField
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PostItem>() {
        override fun areItemsTheSame(
            oldItem: PostItem,
            newItem: PostItem
        ): Boolean {
            // Identity is the post id alone. Two items with the same id but different contents
            // count as one row that changed.
            return oldItem.post.postId == newItem.post.postId
        }

        override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
            // PostItem equality ignores shouldFormatMentions, so it is compared separately.
            return oldItem == newItem && oldItem.shouldFormatMentions == newItem.shouldFormatMentions
        }

        override fun getChangePayload(oldItem: PostItem, newItem: PostItem): Any? {
            // The payload is never read by the adapter, but a non-null value stops the item from
            // getting a full change animation.
            return newItem
        }
    }

}
