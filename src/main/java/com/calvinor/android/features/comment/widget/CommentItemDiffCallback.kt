package com.calvinor.android.features.comment.widget

import androidx.recyclerview.widget.DiffUtil

/**
 * Callback used by CommentAdapter to diff comment lists.
 */
object CommentItemDiffCallback {
    /**
     * Specific implementation of [DiffUtil.ItemCallback] for [CommentItem].
     */
    val DIFF_CALLBACK: DiffUtil.ItemCallback<com.calvinor.android.features.comment.widget.CommentItem> = object : DiffUtil.ItemCallback<com.calvinor.android.features.comment.widget.CommentItem>() {
        // Delegates to CommentItem.equals, so identity follows Comment.isSameAs and ignores
        // canShowMentions.
        override fun areItemsTheSame(oldItem: com.calvinor.android.features.comment.widget.CommentItem, newItem: com.calvinor.android.features.comment.widget.CommentItem): Boolean =
            oldItem == newItem

        // Contents are equal only when the comment data and the mentions flag both match, so edits
        // keeping the same id are redrawn.
        override fun areContentsTheSame(oldItem: com.calvinor.android.features.comment.widget.CommentItem, newItem: com.calvinor.android.features.comment.widget.CommentItem): Boolean =
            oldItem.comment == newItem.comment && oldItem.canShowMentions == newItem.canShowMentions

        // The new item is sent as payload, but the adapter ignores payloads and fully rebinds.
        override fun getChangePayload(
            oldItem: com.calvinor.android.features.comment.widget.CommentItem,
            newItem: com.calvinor.android.features.comment.widget.CommentItem
        ): Any? = newItem
    }
}
