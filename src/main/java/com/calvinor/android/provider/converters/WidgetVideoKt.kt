/*
 * Stores a list of widget video data as one JSON text column and reads it back. The writer keys
 * the row by widget id and content id and encodes the whole list with
 * WIDGET_VIDEO_LOCALIZED_DATA_TYPE. The reader decodes with that same type, and it returns null
 * when the column yields no string.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.readString
import com.calvinor.android.http.model.ApiWidgetVideoData
import com.calvinor.android.json.fromJsonType
import com.calvinor.android.json.toJsonType

fun Cursor.widgetVideoListFromCursor(): List<ApiWidgetVideoData>? {
    // The read column name differs from the "widget_video_localized_data" key used by the writer.
    return widgetVideoListFromColumn("content_widget_item_video_localized_data")
}

fun Cursor.widgetVideoListFromColumn(localizedWidgetVideoColumnName: String): List<ApiWidgetVideoData>? {
    return readString(localizedWidgetVideoColumnName)
        ?.fromJsonType(ApiWidgetVideoData.WIDGET_VIDEO_LOCALIZED_DATA_TYPE)
}

fun List<ApiWidgetVideoData>.widgetVideoToContentValues(widgetId: String, contentId: String): ContentValues {
    return ContentValues().apply {
        put("widget_video_id", widgetId)
        put("widget_video_content_id", contentId)
        // The whole receiver list is encoded into a single value, so each call writes one row for
        // the given widget id and content id.
        this.put(
            "widget_video_localized_data",
            this@widgetVideoToContentValues.toJsonType(ApiWidgetVideoData.WIDGET_VIDEO_LOCALIZED_DATA_TYPE)
        )
    }
}
