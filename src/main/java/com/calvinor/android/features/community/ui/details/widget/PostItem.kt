/*
 * Holds one post together with its community context and owner account for display. Its equality
 * treats content-equal posts as the same.
 */
package com.calvinor.android.features.community.ui.details.widget

import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post

class PostItem(
    val ownerAccountId: String?,
    val communityId: String,
    val community: Community,
    val shouldFormatMentions: Boolean,
    val post: Post
) {
    override fun toString(): String {
        return "PostItem(ownerAccountId=$ownerAccountId, communityId=$communityId, community=$community, shouldFormatMentions=$shouldFormatMentions, post=$post)"
    }

    /**
     * ownerAccountId takes part in equality, with null matching only null. shouldFormatMentions is
     * not compared at all.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostItem

        if (ownerAccountId != other.ownerAccountId) return false
        if (communityId != other.communityId) return false
        if (community != other.community) return false
        if (!post.isContentEqual(other.post)) return false

        return true
    }

    override fun hashCode(): Int {
        // A null owner contributes 0. Each later field is then folded in with the usual
        // multiply-by-31 step.
        var result = ownerAccountId?.hashCode() ?: 0
        result = 31 * result + communityId.hashCode()
        result = 31 * result + community.hashCode()
        result = 31 * result + post.hashCode()
        return result
    }
}
