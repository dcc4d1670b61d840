/*
 * Pulls the share record out of each joined row type: the post, its community, the share author,
 * the posted time, the pinned flag and the origin. A row without a share post id yields null,
 * which the grouping mappers read as no share for that row.
 */
package com.calvinor.android.features.community.db.mapping

import com.calvinor.android.features.community.data.model.CommunityPinnedPost
import com.calvinor.android.features.community.data.model.CommunityPostWithDetails
import com.calvinor.android.features.community.data.model.FeedPostRow
import com.calvinor.android.features.community.data.model.PostShare

/**
 * When a share id is present, a null community id, pinned flag or origin throws
 * IllegalArgumentException, while the author and posted time pass through without a check.
 */
fun CommunityPinnedPost.toDbPostShare(): PostShare? {
    return sharePostId?.let {
        PostShare(
            postId = it,
            communityId = requireNotNull(shareCommunityId),
            authorId = shareAuthorId,
            postedAt = sharePostedAt,
            pinned = requireNotNull(sharePinned),
            origin = requireNotNull(shareOrigin)
        )
    }
}

/**
 * Detail rows prefix the share columns with postShare rather than share; the null rules match the
 * other two mappers.
 */
fun CommunityPostWithDetails.toDbPostShare(): PostShare? {
    // Mapping share item only if id exists
    return postSharePostId?.let {
        PostShare(
            postId = it,
            communityId = requireNotNull(postShareCommunityId),
            authorId = postShareAuthorId,
            postedAt = postSharePostedAt,
            pinned = requireNotNull(postSharePinned),
            origin = requireNotNull(postShareOrigin),
        )
    }
}

fun FeedPostRow.toDbPostShare(): PostShare? {
    // Mapping share item only if id exists
    return sharePostId?.let {
        PostShare(
            postId = it,
            communityId = requireNotNull(shareCommunityId),
            authorId = shareAuthorId,
            postedAt = sharePostedAt,
            pinned = requireNotNull(sharePinned),
            origin = requireNotNull(shareOrigin)
        )
    }
}
