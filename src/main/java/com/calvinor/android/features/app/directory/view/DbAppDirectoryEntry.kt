/*
 * Holds one directory entry row as it is stored in the database. The row is keyed by its own id
 * and points to its parent directory through a nullable directory id. Link, tags and name are
 * stored as strings through the three adapters in the nested holder.
 */
package com.calvinor.android.features.app.directory.view

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.sqldelight.ColumnAdapter

data class DbAppDirectoryEntry(

    val appDirectoryEntry_id: String,

    val appDirectoryEntry__appDirectory_id: String?,

    val appDirectoryEntry_link: DbLocalizedString,

    val appDirectoryEntry_tags: List<DbTagLegacy>,

    val appDirectoryEntry_name: DbLocalizedString,

    val appDirectoryEntry_thumbnail: String?
) {

    /**
     * trimMargin strips everything up to each '|', so every column prints on its own line without
     * the source indentation.
     */
    override fun toString(): String = """
  |DbAppDirectoryEntry [
  |  appDirectoryEntry_id: $appDirectoryEntry_id
  |  appDirectoryEntry__appDirectory_id: $appDirectoryEntry__appDirectory_id
  |  appDirectoryEntry_link: $appDirectoryEntry_link
  |  appDirectoryEntry_tags: $appDirectoryEntry_tags
  |  appDirectoryEntry_name: $appDirectoryEntry_name
  |  appDirectoryEntry_thumbnail: $appDirectoryEntry_thumbnail
  |]
  """.trimMargin()

    /**
     * Each adapter maps a richer type to a nullable string column. The link, the tag list and the
     * name must each convert back unchanged when rows are read.
     */
    class DbAppDirectoryEntryAdapter(
        val appDirectoryEntry_linkAdapter: ColumnAdapter<DbLocalizedString, String?>,
        val appDirectoryEntry_tagsAdapter: ColumnAdapter<List<DbTagLegacy>, String?>,
        val appDirectoryEntry_nameAdapter: ColumnAdapter<DbLocalizedString, String?>
    )
}
