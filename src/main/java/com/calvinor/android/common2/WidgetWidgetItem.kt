/*
 * Maps a widget item between ContentValues for writes and a Cursor for reads, using the same four
 * column keys in both directions. toContentValues writes all four fields, and fromCursor reads
 * them back into a new instance.
 */
package com.calvinor.android.common2

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.CursorReader

data class WidgetWidgetItem(
    val contentId: String,
    val position: Int,
    val widgetId: String,
    val widgetItemId: String
) {

    fun toContentValues(includeId: Boolean): ContentValues {
        val values = ContentValues()
        values.put("content_widget_widget_item__content_widget_content_id", contentId)
        values.put("content_widget_widget_item__position", position)
        values.put("content_widget_widget_item__content_widget_id", widgetId)
        values.put("content_widget_widget_item__widget_item_id", widgetItemId)
        return values
    }

    companion object {
        @JvmStatic
        fun fromCursor(c: Cursor): WidgetWidgetItem {
            // Each requireNotNull throws IllegalArgumentException when its read returns null, so a
            // row whose content id, widget id or item id is null fails instead of building a
            // partial item.
            return WidgetWidgetItem(
                requireNotNull(CursorReader.readString(c, "content_widget_widget_item__content_widget_content_id")),
                requireNotNull(CursorReader.readIntOrDefault(c, "content_widget_widget_item__position", -1)),
                requireNotNull(CursorReader.readString(c, "content_widget_widget_item__content_widget_id")),
                requireNotNull(CursorReader.readString(c, "content_widget_widget_item__widget_item_id"))
            )
        }
    }
}
