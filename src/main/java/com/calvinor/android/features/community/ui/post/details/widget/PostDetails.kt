/*
 * Holds everything the post details view needs for one render, with value equality that compares
 * the post by content.
 */
package com.calvinor.android.features.community.ui.post.details.widget

import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.post.details.state.TranslationState

class PostDetails(
    val ownerAccountId: String,
    val openFromCommunityId: String?,
    val canShowMentions: Boolean,
    val post: Post,
    val expandTags: Boolean,
    val translationState: TranslationState.Displayed?
) {
    /**
     * Two instances are equal when all six fields match, except that post uses isContentEqual
     * instead of equals; translationState compares with ==, so two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostDetails

        if (ownerAccountId != other.ownerAccountId) return false
        if (openFromCommunityId != other.openFromCommunityId) return false
        if (canShowMentions != other.canShowMentions) return false
        if (!post.isContentEqual(other.post)) return false
        if (expandTags != other.expandTags) return false
        if (translationState != other.translationState) return false

        return true
    }

    override fun hashCode(): Int {
        // A null openFromCommunityId or translationState contributes 0. Each step multiplies the
        // running result by 31 and adds the next field's hash, so canShowMentions set to true adds
        // 1231.
        var result = ownerAccountId.hashCode()
        result = 31 * result + (openFromCommunityId?.hashCode() ?: 0)
        result = 31 * result + canShowMentions.hashCode()
        result = 31 * result + post.hashCode()
        result = 31 * result + expandTags.hashCode()
        result = 31 * result + translationState.hashCode()

        return result
    }

    override fun toString(): String {
        return "PostDetails(ownerAccountId=$ownerAccountId, openFromCommunityId=$openFromCommunityId, canShowMentions=$canShowMentions, post=$post, expandTags=$expandTags, translationState=$translationState)"
    }
}
