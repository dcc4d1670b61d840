/*
 * Turns three kinds of query rows, each carrying flattened author columns, into a
 * DbUserSimpleView. Each mapper returns null when the row has no author user id. When the id is
 * present, it copies the columns one to one. requireNotNull throws IllegalArgumentException if the
 * organization id is null even though the user id is set.
 */
package com.calvinor.android.features.community.db.mapping

import com.calvinor.android.features.community.data.model.CommunityPinnedPost
import com.calvinor.android.features.community.data.model.CommunityPostWithDetails
import com.calvinor.android.features.community.data.model.FeedPostRow
import com.calvinor.android.features.user.directory.converters.DbUserSimpleView

/**
 * Uses the userSimple-prefixed columns. The other two mappers read the user-prefixed columns
 * instead.
 */
fun CommunityPostWithDetails.toDbUserSimpleView(): DbUserSimpleView? {
    // Past this early return the user id is known to be set, so only the organization id check
    // below can throw.
    if (userSimpleUserId == null) return null
    return DbUserSimpleView(
        userId = requireNotNull(userSimpleUserId),
        organizationId = requireNotNull(userSimpleOrganizationId),
        email = userSimpleEmail,
        fullName = userSimpleFullName,
        firstName = userSimpleFirstName,
        lastName = userSimpleLastName,
        profilePictureUrl = userSimpleProfilePictureUrl
    )
}

fun CommunityPinnedPost.toDbUserSimpleView(): DbUserSimpleView? {
    if (userId == null) return null
    return DbUserSimpleView(
        userId = requireNotNull(userId),
        organizationId = requireNotNull(userOrganizationId),
        email = userEmail,
        fullName = userFullName,
        firstName = userFirstName,
        lastName = userLastName,
        profilePictureUrl = userProfilePictureUrl
    )
}

fun FeedPostRow.toDbUserSimpleView(): DbUserSimpleView? {
    if (userId == null) return null
    return DbUserSimpleView(
        userId = requireNotNull(userId),
        organizationId = requireNotNull(userOrganizationId),
        email = userEmail,
        fullName = userFullName,
        firstName = userFirstName,
        lastName = userLastName,
        profilePictureUrl = userProfilePictureUrl
    )
}
