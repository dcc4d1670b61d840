/*
 * Holds one search tab row as an immutable data class, with a multi-line toString that lists every
 * column.
 */
package com.calvinor.android.features.search.suggestions

import com.calvinor.android.database.model.DbLocalizedString
import com.squareup.sqldelight.ColumnAdapter

public data class DbSearchTab(
  public val searchTab_template: String,
  public val searchTab_uid: String,
  public val searchTab_kind: String?,
  public val searchTab_name: DbLocalizedString?
) {
  public override fun toString(): String = """
      |DbSearchTab [
      |  searchTab_template: $searchTab_template
      |  searchTab_uid: $searchTab_uid
      |  searchTab_kind: $searchTab_kind
      |  searchTab_name: $searchTab_name
      |]
      """.trimMargin()

  /**
   * Supplies the ColumnAdapter that converts searchTab_name between DbLocalizedString and its
   * stored String form.
   */
  public class Adapter(
    public val searchTab_nameAdapter: ColumnAdapter<DbLocalizedString, String>
  )

  
}
