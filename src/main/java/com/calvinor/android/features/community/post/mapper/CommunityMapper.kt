/*
 * Converts API community records into the Community model, filling defaults where the API leaves
 * values out. The community toModel calls the drive-folder toModel, the instance-details mapper,
 * the user, status, tag and privacy mappers, and toPostTypes. The drive folder is kept only when
 * the user's provider kind matches the folder's source.
 */
package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.attachment.mapper.toModel
import com.calvinor.android.features.base.model.ProviderKind
import com.calvinor.android.features.base.contentmapping.UserMapper
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.DriveFolder
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiCommunity.ApiDriveFolder
import com.calvinor.android.http.model.PostType as ApiPostType
import com.calvinor.android.http.model.DriveType
import com.calvinor.android.support.nullIfBlank

/**
 * Only DEFAULT and EVENT; IDEA and QUESTION appear only when the API list names them.
 */
private val DEFAULT_TYPES = listOf(PostType.DEFAULT, PostType.EVENT)

// An empty list falls back to the default post types.
private fun List<ApiPostType>.toPostTypes(): List<PostType> {
    return if (isEmpty()) {
        DEFAULT_TYPES
    } else {
        // Each API type goes through PostTypeMapper, keeping the API order.
        map { PostTypeMapper.map(it) }
    }
}

/**
 * providerKind and userNameFormatter default to null; with no providerKind the drive-folder
 * toModel returns null, so no drive folder is set.
 */
fun toModel(
    apiCommunity: ApiCommunity,
    providerKind: ProviderKind? = null,
    userNameFormatter: UserNameFormatter? = null
): Community {
    return Community(
        id = apiCommunity.requiredId,
        areNotificationsEnabled = apiCommunity.areNotificationsEnabled,
        canContribute = apiCommunity.canContribute,
        canFollow = apiCommunity.canFollow,
        canPin = apiCommunity.canPin,
        canReadDescription = apiCommunity.canReadDescription,
        canReadPosts = apiCommunity.canReadPosts,
        canRequestAccess = apiCommunity.canRequestAccess,
        description = apiCommunity.description,
        driveFolder = apiCommunity.driveFolder?.let { toModel(it, providerKind) },
        instanceId = apiCommunity.instanceDetails?.let { it.id } ?: requireNotNull(apiCommunity.instanceId),
        instanceDetails = apiCommunity.instanceDetails?.let { toModel(it) },
        isFollowing = apiCommunity.isFollowing,
        isRequestAccessPending = apiCommunity.isRequestAccessPending,
        members = apiCommunity.members?.mapNotNull { UserMapper.toUser(it, userNameFormatter) } ?: emptyList(),
        memberCount = apiCommunity.memberCount?.toIntOrNull() ?: 0,
        postStatus = apiCommunity.nonNullPostStatuses.mapNotNull { ApiPostStatusMapper.toPostStatus(it) },
        postTypes = apiCommunity.nonNullPostTypes.toPostTypes(),
        privacy = apiCommunity.privacy?.let { toCommunityPrivacy(it) },
        tags = apiCommunity.matchingTagsDetails.map { it.toModel() },
        thumbnailUrl = apiCommunity.thumbnail,
        title = apiCommunity.title,
        url = apiCommunity.url
    )
}

/**
 * Returns a folder only when its source matches the provider kind: a Google Drive folder needs
 * GOOGLE and a OneDrive folder needs MICROSOFT; any other pairing gives null.
 */
fun toModel(
    apiDriveFolder: ApiDriveFolder,
    providerKind: ProviderKind?
): DriveFolder? = when {
    providerKind == null -> null // If no provider kind is set, we can't handle the folder.
    apiDriveFolder.source == DriveType.GOOGLE_DRIVE && providerKind == ProviderKind.GOOGLE -> {
        // We have a google drive folder and the user connected with Google.
        when {
            // webUrl wins when it is not blank; otherwise a non-blank folderId is turned into a
            // Drive folders URL, and with neither the result is null.
            apiDriveFolder.webUrl.isNullOrBlank().not() ->
                DriveFolder(apiDriveFolder.webUrl!!, apiDriveFolder.source.toModel())
            apiDriveFolder.folderId.isNullOrBlank().not() -> {
                DriveFolder(
                    "https://drive.google.com/drive/folders/${apiDriveFolder.folderId}",
                    apiDriveFolder.source.toModel()
                )
            }
            else -> null
        }
    }
    // Only webUrl is used for OneDrive; folderId is ignored here.
    apiDriveFolder.source == DriveType.MICROSOFT_ONE_DRIVE && providerKind == ProviderKind.MICROSOFT -> {
        // We have a microsoft drive folder and the user has connected with a Microsoft account.
        apiDriveFolder.webUrl.nullIfBlank()
            ?.let { webUrl ->
                DriveFolder(
                    webUrl,
                    apiDriveFolder.source.toModel()
                )
            }
    }

    else -> null
}
