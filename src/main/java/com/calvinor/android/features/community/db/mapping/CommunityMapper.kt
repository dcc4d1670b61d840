/*
 * Extracts the community columns embedded in three kinds of joined post rows into a DbCommunity,
 * with one extension function per row type. Each function returns null when the row carries no
 * community id. Otherwise it copies the prefixed community fields across one to one. The three
 * bodies have the same shape, so a field added to DbCommunity has to be wired into all of them.
 */
package com.calvinor.android.features.community.db.mapping

import com.calvinor.android.features.community.data.model.CommunityPinnedPost
import com.calvinor.android.features.community.data.model.CommunityPostWithDetails
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.FeedPostRow

/**
 * Pinned-post rows: a present community id with a null instance id or null title makes
 * requireNotNull throw IllegalArgumentException instead of returning null, so those two columns
 * must be filled whenever the id is.
 */
fun CommunityPinnedPost.toDbCommunity(): DbCommunity? {
    // Mapping community only if id exists
    return communityId?.let {
        // Named arguments tie each value to its parameter, so reordering DbCommunity's constructor
        // does not shift values; the remaining fields pass through unchanged, so their types must
        // match DbCommunity's.
        DbCommunity(
            communityId = it,
            canContribute = communityCanContribute,
            canPin = communityCanPin,
            canReadDescription = communityCanReadDescription,
            canReadPosts = communityCanReadPosts,
            description = communityDescription,
            driveFolder = communityDriveFolder,
            instanceId = requireNotNull(communityInstanceId),
            postStatus = communityPostStatus,
            postTypes = communityPostTypes,
            tagsLegacy = communityTagsLegacy,
            thumbnailUrl = communityThumbnailUrl,
            title = requireNotNull(communityTitle),
            url = communityUrl,
            canFollow = communityCanFollow,
            privacy = communityPrivacy,
            isFollowing = communityIsFollowing,
            areNotificationsEnabled = communityAreNotificationsEnabled,
            canRequestAccess = communityCanRequestAccess,
            isRequestAccessPending = communityIsRequestAccessPending,
        )
    }
}

/**
 * Same rule as the pinned-post version: a null community id gives null, while an id with a missing
 * instance id or title throws.
 */
fun CommunityPostWithDetails.toDbCommunity(): DbCommunity? {
    // Mapping community only if id exists
    return communityId?.let {
        DbCommunity(
            communityId = it,
            canContribute = communityCanContribute,
            canPin = communityCanPin,
            canReadDescription = communityCanReadDescription,
            canReadPosts = communityCanReadPosts,
            description = communityDescription,
            driveFolder = communityDriveFolder,
            instanceId = requireNotNull(communityInstanceId),
            postStatus = communityPostStatus,
            postTypes = communityPostTypes,
            tagsLegacy = communityTagsLegacy,
            thumbnailUrl = communityThumbnailUrl,
            title = requireNotNull(communityTitle),
            url = communityUrl,
            canFollow = communityCanFollow,
            privacy = communityPrivacy,
            isFollowing = communityIsFollowing,
            areNotificationsEnabled = communityAreNotificationsEnabled,
            canRequestAccess = communityCanRequestAccess,
            isRequestAccessPending = communityIsRequestAccessPending,
        )
    }
}

/**
 * Feed rows name some columns differently: postStatus comes from communityPostStatuses,
 * areNotificationsEnabled from communityNotificationsEnabled and isRequestAccessPending from
 * communityRequestAccessPending. Renaming a feed column means editing these lines only.
 */
fun FeedPostRow.toDbCommunity(): DbCommunity? {
    // Mapping community only if id exists
    return communityId?.let {
        DbCommunity(
            communityId = it,
            canContribute = communityCanContribute,
            canPin = communityCanPin,
            canReadDescription = communityCanReadDescription,
            canReadPosts = communityCanReadPosts,
            description = communityDescription,
            driveFolder = communityDriveFolder,
            instanceId = requireNotNull(communityInstanceId),
            postStatus = communityPostStatuses,
            postTypes = communityPostTypes,
            tagsLegacy = communityTagsLegacy,
            thumbnailUrl = communityThumbnailUrl,
            title = requireNotNull(communityTitle),
            url = communityUrl,
            canFollow = communityCanFollow,
            privacy = communityPrivacy,
            isFollowing = communityIsFollowing,
            areNotificationsEnabled = communityNotificationsEnabled,
            canRequestAccess = communityCanRequestAccess,
            isRequestAccessPending = communityRequestAccessPending,
        )
    }
}
