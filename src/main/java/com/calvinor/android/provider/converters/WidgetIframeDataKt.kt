/*
 * Reads an iframe widget's link from a JSON column of a joined cursor row, and writes a link as a
 * JSON row keyed by widget id and content id. Reading uses the item column name, while writing
 * uses the widget table column names.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.json.fromJson
import com.calvinor.android.json.toJson

/**
 * This column is read from the joined item cursor. The three constants below name the columns that
 * toContentValues writes.
 */
private const val EXTRA_WIDGET_IFRAME_DATA_COLUMN_NAME = "content_widget_item_iframe_data"
private const val WIDGET_TABLE_IFRAME_DATA_COLUMN_NAME = "widget_iframe_data"
private const val WIDGET_TABLE_IFRAME_CONTENT_ID_COLUMN_NAME = "widget_iframe_content_id"
private const val WIDGET_TABLE_IFRAME_ID_COLUMN_NAME = "widget_iframe_id"

internal fun Cursor.fromWidgetItemCursorToApiLink(): ApiLink? =
    toApiLink(
        widgetIframeUrlInfoColumnName = EXTRA_WIDGET_IFRAME_DATA_COLUMN_NAME,
    )

/**
 * Returns null when the named column holds null; otherwise the column's JSON text is parsed into
 * an ApiLink.
 */
internal fun Cursor.toApiLink(
    widgetIframeUrlInfoColumnName: String,
): ApiLink? {
    val iframeLinkJson = CursorReader.readString(
        this,
        widgetIframeUrlInfoColumnName,
    )
    return iframeLinkJson?.let { it.fromJson(ApiLink::class.java) }
}

internal fun ApiLink.toContentValues(
    widgetId: String,
    contentId: String,
): ContentValues = ContentValues().apply {
    this.put(WIDGET_TABLE_IFRAME_ID_COLUMN_NAME, widgetId)
    this.put(WIDGET_TABLE_IFRAME_CONTENT_ID_COLUMN_NAME, contentId)
    // The link is serialized as ApiLink JSON, the same form that toApiLink parses back.
    this.put(WIDGET_TABLE_IFRAME_DATA_COLUMN_NAME, this@toContentValues.toJson(ApiLink::class.java))
}
