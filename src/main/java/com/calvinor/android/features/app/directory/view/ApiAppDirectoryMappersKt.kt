/*
 * Converts API directory and entry objects into domain models. A missing favorites flag becomes
 * false, and an entry with no link becomes null, so callers can drop it with mapNotNull.
 */
package com.calvinor.android.features.app.directory.view

import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.http.model.ApiAppDirectory
import com.calvinor.android.http.model.ApiAppDirectoryEntry

/**
 * The check favorites == true turns both null and false into false, so only an explicit true marks
 * a directory as a favorite.
 */
fun ApiAppDirectory.toModel(): AppDirectory = AppDirectory(
    id = identifier,
    name = name,
    favorites = favorites == true
)

// Entries without a link are not mapped.
fun ApiAppDirectoryEntry.toModel(): AppDirectoryEntry? = link?.let {
    // Tags whose own toModel returns null are dropped, and a null tag list becomes an empty list.
    AppDirectoryEntry(
        id = identifier,
        directory = directory,
        link = link,
        tags = tagsDetails?.mapNotNull { tag -> tag.toModel() } ?: emptyList(),
        name = name,
        thumbnail = thumbnail
    )
}
