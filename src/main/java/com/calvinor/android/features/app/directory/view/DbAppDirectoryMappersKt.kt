/*
 * Converts directories and entries between domain models and database rows, with one function for
 * each direction and type. Localized strings and tags go through their own toDb and toModel
 * extensions. A null directory name stays null in both directions, while an entry's link and name
 * are always converted.
 */
package com.calvinor.android.features.app.directory.view

import com.calvinor.android.database.model.toDb
import com.calvinor.android.database.model.toModel
import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry

/**
 * favorites is copied unchanged, because the API mapper has already turned a missing flag into
 * false.
 */
internal fun AppDirectory.toDb(): DbAppDirectory = DbAppDirectory(
    appDirectory_id = id,
    appDirectory_name = name?.toDb(),
    appDirectory_favorites = favorites
)

/**
 * id becomes the row id and directory becomes the parent directory id; toModel reverses
 * the same pairing, so both must change together.
 */
internal fun AppDirectoryEntry.toDb(): DbAppDirectoryEntry = DbAppDirectoryEntry(
    appDirectoryEntry_id = id,
    appDirectoryEntry__appDirectory_id = directory,
    appDirectoryEntry_link = link.toDb(),
    appDirectoryEntry_tags = tags.map { it.toDb() },
    appDirectoryEntry_name = name.toDb(),
    appDirectoryEntry_thumbnail = thumbnail
)

internal fun DbAppDirectory.toModel(): AppDirectory = AppDirectory(
    id = appDirectory_id,
    name = appDirectory_name?.toModel(),
    favorites = appDirectory_favorites
)

/**
 * Tags are mapped one to one here, unlike the API mapper, which drops tags whose conversion
 * returns null.
 */
internal fun DbAppDirectoryEntry.toModel(): AppDirectoryEntry = AppDirectoryEntry(
    id = appDirectoryEntry_id,
    directory = appDirectoryEntry__appDirectory_id,
    link = appDirectoryEntry_link.toModel(),
    tags = appDirectoryEntry_tags.map { it.toModel() },
    name = appDirectoryEntry_name.toModel(),
    thumbnail = appDirectoryEntry_thumbnail
)
