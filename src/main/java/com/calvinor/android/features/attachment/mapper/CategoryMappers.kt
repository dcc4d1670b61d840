/*
 * Turns an API document category into the app's DocumentCategory, choosing a drawable and a string
 * resource from the pair of drive provider and content folder. The two resource lookups accept the
 * same pairs: Lum Drive takes LIBRARY, MINE and TRASH; Google Drive takes RECENT, MINE, SHARED,
 * STARRED, TEAM and TRASH; Microsoft OneDrive takes MINE and SITES. Every other pair throws
 * IllegalArgumentException. Because toModel calls both lookups, one category the provider does not
 * support makes the whole conversion throw rather than return null.
 */
package com.calvinor.android.features.attachment.mapper

import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.DocumentCategory
import com.calvinor.android.http.model.ApiDocumentCategory
import com.calvinor.android.http.model.ContentFolder
import com.calvinor.android.http.model.DriveType

/**
 * Nested when expressions cover both enums with no else branch, so a new DriveType or
 * ContentFolder value will not compile until it gets a branch here. For example, (GOOGLE_DRIVE,
 * TEAM) gives ic_category_team_drive, while (MICROSOFT_ONE_DRIVE, TRASH) throws. Lum Drive and
 * Google Drive share ic_category_trash for TRASH.
 */
fun getCategoryIconRes(providerType: DriveType, categoryType: ContentFolder): Int {
    return when (providerType) {
        DriveType.LUM_DRIVE -> when (categoryType) {
            ContentFolder.LIBRARY -> R.drawable.ic_category_library
            ContentFolder.MINE -> R.drawable.ic_category_my_files
            ContentFolder.TRASH -> R.drawable.ic_category_trash
            ContentFolder.RECENT -> throw IllegalArgumentException("There is no RECENT category type for provider Lum Drive")
            ContentFolder.SHARED -> throw IllegalArgumentException("There is no SHARED category type for provider Lum Drive")
            ContentFolder.SITES -> throw IllegalArgumentException("There is no SITES category type for provider Lum Drive")
            ContentFolder.STARRED -> throw IllegalArgumentException("There is no STARRED category type for provider Lum Drive")
            ContentFolder.TEAM -> throw IllegalArgumentException("There is no TEAM category type for provider Lum Drive")
        }

        DriveType.GOOGLE_DRIVE -> when (categoryType) {
            ContentFolder.RECENT -> R.drawable.ic_category_recents
            ContentFolder.MINE -> R.drawable.ic_category_google_drive
            ContentFolder.SHARED -> R.drawable.ic_category_shared
            ContentFolder.STARRED -> R.drawable.ic_category_starred
            ContentFolder.TEAM -> R.drawable.ic_category_team_drive
            ContentFolder.TRASH -> R.drawable.ic_category_trash
            ContentFolder.LIBRARY -> throw IllegalArgumentException("There is no LIBRARY category type for provider Google Drive")
            ContentFolder.SITES -> throw IllegalArgumentException("There is no SITES category type for provider Google Drive")
        }

        DriveType.MICROSOFT_ONE_DRIVE -> when (categoryType) {
            ContentFolder.MINE -> R.drawable.ic_category_microsoft_one_drive_my_files
            ContentFolder.SITES -> R.drawable.ic_category_sites
            ContentFolder.LIBRARY -> throw IllegalArgumentException("There is no LIBRARY category type for provider Microsoft OneDrive")
            ContentFolder.RECENT -> throw IllegalArgumentException("There is no RECENT category type for provider Microsoft OneDrive")
            ContentFolder.SHARED -> throw IllegalArgumentException("There is no SHARED category type for provider Microsoft OneDrive")
            ContentFolder.STARRED -> throw IllegalArgumentException("There is no STARRED category type for provider Microsoft OneDrive")
            ContentFolder.TEAM -> throw IllegalArgumentException("There is no TEAM category type for provider Microsoft OneDrive")
            ContentFolder.TRASH -> throw IllegalArgumentException("There is no TRASH category type for provider Microsoft OneDrive")
        }
    }
}

/**
 * Must accept the same pairs as getCategoryIconRes. toModel evaluates the icon lookup first, so a
 * pair allowed there but missing here still throws, just one call later. For example, (LUM_DRIVE,
 * LIBRARY) gives ui_mediaPicker_category_lumDrive_official.
 */
fun getCategoryTitleRes(providerType: DriveType, categoryType: ContentFolder): Int {
    return when (providerType) {
        DriveType.LUM_DRIVE -> when (categoryType) {
            ContentFolder.LIBRARY -> R.string.ui_mediaPicker_category_lumDrive_official
            ContentFolder.MINE -> R.string.ui_mediaPicker_category_lumDrive_mine
            ContentFolder.TRASH -> R.string.ui_mediaPicker_category_lumDrive_trash
            ContentFolder.RECENT -> throw IllegalArgumentException("There is no RECENT category type for provider Lum Drive")
            ContentFolder.SHARED -> throw IllegalArgumentException("There is no SHARED category type for provider Lum Drive")
            ContentFolder.SITES -> throw IllegalArgumentException("There is no SITES category type for provider Lum Drive")
            ContentFolder.STARRED -> throw IllegalArgumentException("There is no STARRED category type for provider Lum Drive")
            ContentFolder.TEAM -> throw IllegalArgumentException("There is no TEAM category type for provider Lum Drive")
        }

        DriveType.GOOGLE_DRIVE -> when (categoryType) {
            ContentFolder.RECENT -> R.string.ui_mediaPicker_category_googleDrive_recents
            ContentFolder.MINE -> R.string.ui_mediaPicker_category_googleDrive_myDrive
            ContentFolder.SHARED -> R.string.ui_mediaPicker_category_googleDrive_shared
            ContentFolder.STARRED -> R.string.ui_mediaPicker_category_googleDrive_starred
            ContentFolder.TEAM -> R.string.ui_mediaPicker_category_googleDrive_teamDrive
            ContentFolder.TRASH -> R.string.ui_mediaPicker_category_googleDrive_trash
            ContentFolder.LIBRARY -> throw IllegalArgumentException("There is no LIBRARY category type for provider Google Drive")
            ContentFolder.SITES -> throw IllegalArgumentException("There is no SITES category type for provider Google Drive")
        }

        DriveType.MICROSOFT_ONE_DRIVE -> when (categoryType) {
            ContentFolder.MINE -> R.string.ui_mediaPicker_category_microsoftOneDrive_mine
            ContentFolder.SITES -> R.string.ui_mediaPicker_category_microsoftOneDrive_sites
            ContentFolder.LIBRARY -> throw IllegalArgumentException("There is no LIBRARY category type for provider Microsoft OneDrive")
            ContentFolder.RECENT -> throw IllegalArgumentException("There is no RECENT category type for provider Microsoft OneDrive")
            ContentFolder.SHARED -> throw IllegalArgumentException("There is no SHARED category type for provider Microsoft OneDrive")
            ContentFolder.STARRED -> throw IllegalArgumentException("There is no STARRED category type for provider Microsoft OneDrive")
            ContentFolder.TEAM -> throw IllegalArgumentException("There is no TEAM category type for provider Microsoft OneDrive")
            ContentFolder.TRASH -> throw IllegalArgumentException("There is no TRASH category type for provider Microsoft OneDrive")
        }
    }
}

/**
 * Returns null only when the id or the provider is missing, so callers such as
 * ProviderListResult.toResponse can drop the entry with filterNotNull. An id the provider does not
 * support is not caught here and throws from the resource lookups. The folder becomes an
 * AttachmentSource and the DriveType becomes a DriveProvider through the sibling toModel mappers.
 */
fun ApiDocumentCategory.toModel(providerType: DriveType?): DocumentCategory? {
    // Both values are needed: id selects the source, icon and title, and providerType selects the
    // branch of each lookup.
    return if (id != null && providerType != null) {
        DocumentCategory(
            id.toModel(),
            canPick,
            getCategoryIconRes(providerType, id),
            getCategoryTitleRes(providerType, id),
            providerType.toModel(),
            rootPath,
            serializedProperties
        )
    } else {
        null
    }
}
