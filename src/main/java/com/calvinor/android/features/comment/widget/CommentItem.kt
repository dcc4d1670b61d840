package com.calvinor.android.features.comment.widget

import com.calvinor.android.comment.model.CommentItem as Comment

/**
 * Item wrapper; two items with the same comment but different canShowMentions compare equal.
 */
data class CommentItem(val comment: Comment, val canShowMentions: Boolean) {

    // Equality and hash code only depend on the comment, not on canShowMentions.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommentItem

        // Equality relies on Comment.isSameAs rather than Comment equality.
        if (!comment.isSameAs(other.comment)) return false

        return true
    }

    /**
     * Hash uses comment.hashCode, so items equal by isSameAs must also share that hash to keep
     * hashed collections consistent.
     */
    override fun hashCode(): Int = comment.hashCode()
}
