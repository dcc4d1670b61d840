/*
 * Holds one directory row as it is stored in the database, with a multi-line toString. The nested
 * holder supplies the column adapter that converts the localized name to and from a nullable
 * string.
 */
package com.calvinor.android.features.app.directory.view

import com.calvinor.android.database.model.DbLocalizedString
import com.squareup.sqldelight.ColumnAdapter

data class DbAppDirectory(

    val appDirectory_id: String,

    val appDirectory_name: DbLocalizedString?,

    val appDirectory_favorites: Boolean
) {

    override fun toString(): String = """
  |DbAppDirectory [
  |  appDirectory_id: $appDirectory_id
  |  appDirectory_name: $appDirectory_name
  |  appDirectory_favorites: $appDirectory_favorites
  |]
  """.trimMargin()

    class DbAppDirectoryAdapter(
        val appDirectory_nameAdapter: ColumnAdapter<DbLocalizedString, String?>
    )
}
