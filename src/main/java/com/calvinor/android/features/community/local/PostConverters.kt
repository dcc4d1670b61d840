/*
 * Converts a community between the domain Community model and its stored DbCommunity form, in both
 * directions. toDbPost and toModelPost are the entry points; they hand nested values to the
 * drive-folder and privacy mappers below and to the imported toDb/toModel helpers. The two enum
 * mappers are exact inverses, so a visibility survives a store-and-load round trip unchanged.
 */
package com.calvinor.android.features.community.local

import com.calvinor.android.database.model.toDb
import com.calvinor.android.database.model.toModel
import com.calvinor.android.features.attachment.mapper.toDbDriveType
import com.calvinor.android.features.attachment.mapper.toDriveType
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.images.CommunityVisibility
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.DriveFolder

/**
 * requireNotNull throws IllegalArgumentException when the title is null. Follow state and access
 * state are flattened into four nullable columns, and all four become null when their state object
 * is absent.
 */
fun Community.toDbPost() : DbCommunity {
    return DbCommunity(
        communityId = id,
        canContribute = canContribute,
        canPin = canPin,
        canReadDescription = canReadDescription,
        canReadPosts = canReadPosts,
        description = description?.toDb(),
        driveFolder = driveFolder?.toDbDriveFolder(),
        instanceId = instanceId,
        postStatus = postStatus.map { it.toDbPostStatus() },
        postTypes = postTypes.map { it.toDbPostType() },
        privacy = privacy?.toDbPrivacy(),
        tagsLegacy = tags.map { it.toDb() },
        thumbnailUrl = thumbnailUrl,
        title = requireNotNull(title).toDb(),
        url = url?.toDb(),
        areNotificationsEnabled = followState?.notificationsEnabled,
        isFollowing = followState?.watching,
        canFollow = canFollow,
        canRequestAccess = accessState?.canRequestAccess,
        isRequestAccessPending = accessState?.requestPending
    )
}

/**
 * Each visibility maps to one access level, and toModelPrivacy reverses it; a new constant must be
 * added to both mappers for the round trip to hold.
 */
fun CommunityVisibility.toDbPrivacy(): CommunityAccessLevel {
    return when (this) {
        CommunityVisibility.OPEN -> CommunityAccessLevel.OPEN
        CommunityVisibility.SECRET -> CommunityAccessLevel.RESTRICTED
        CommunityVisibility.MEMBERS_ONLY_CONTRIBUTION -> CommunityAccessLevel.READ_ONLY
        CommunityVisibility.PRIVATE -> CommunityAccessLevel.DESCRIPTION_ONLY
    }
}

fun DriveFolder.toDbDriveFolder(): DbDriveFolder {
    return DbDriveFolder(url, providerType.toDbDriveType())
}


/**
 * Arguments are positional, so their order must match the Community constructor. The null, the
 * empty User list and the 0 are fixed values because toDbPost stores nothing for them. Null stored
 * lists come back as empty lists.
 */
fun DbCommunity.toModelPost() : Community {
    return Community(
        communityId,
        areNotificationsEnabled,
        canContribute,
        canFollow,
        canPin,
        canReadDescription,
        canReadPosts,
        canRequestAccess,
        description?.toModel(),
        driveFolder?.toModelDriveFolder(),
        instanceId,
        isFollowing,
        isRequestAccessPending,
        null,
        emptyList<User>(),
        0,
        postStatus?.map { it.toPostStatus() } ?: emptyList(),
        postTypes?.map { it.toPostType() } ?: emptyList(),
        privacy?.toModelPrivacy(),
        tagsLegacy?.map { it.toModel() } ?: emptyList(),
        thumbnailUrl,
        title.toModel(),
        url?.toModel()
    )
}

fun DbDriveFolder.toModelDriveFolder() : DriveFolder {
    return DriveFolder(url, providerType.toDriveType())
}

fun CommunityAccessLevel.toModelPrivacy(): CommunityVisibility {
    return when (this) {
        CommunityAccessLevel.OPEN -> CommunityVisibility.OPEN
        CommunityAccessLevel.RESTRICTED -> CommunityVisibility.SECRET
        CommunityAccessLevel.READ_ONLY -> CommunityVisibility.MEMBERS_ONLY_CONTRIBUTION
        CommunityAccessLevel.DESCRIPTION_ONLY -> CommunityVisibility.PRIVATE
    }
}
