/*
 * Upserts a widget's video data. When the response carries a video, the table is checked for a row
 * matching both the widget id and the content id, and one update or insert is emitted. When there
 * is no video, nothing is written.
 */
package com.calvinor.android.sync.batch

import android.content.ContentProviderOperation
import android.content.ContentResolver
import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import com.calvinor.android.provider.converters.ProviderOperations
import com.calvinor.android.provider.tables.WidgetVideoTable

internal class WidgetVideoDataSyncOperation(resolver: ContentResolver) :
    BaseBatchUpdate<ApiWidgetVideoDataGetResponse>(resolver) {

    override fun buildOperations(data: ApiWidgetVideoDataGetResponse): List<ContentProviderOperation> {
        val widgetId = data.widgetId
        val contentId = data.contentId
        val video = data.video

        // A null video yields an empty list, which leaves any stored row untouched rather than
        // clearing it.
        return if (video != null) {
            val videoQueryOperation = if (isVideoExists(widgetId, contentId)) {
                ProviderOperations.widgetVideosUpdateFor(widgetId, contentId).apply(video)
            } else {
                ProviderOperations.widgetVideosInsertFor(widgetId, contentId).apply(video)
            }

            listOf(videoQueryOperation)
        } else {
            listOf()
        }
    }

    /**
     * Evaluates as (count or 0) > 0, with the cursor closed through use. One or more matching rows
     * gives true.
     */
    private fun isVideoExists(widgetId: String, contentId: String): Boolean {
        resolver.query(
            WidgetVideoTable.rawUri(),
            WidgetVideoColumns.getColumns(),
            "widget_video_id= ? AND widget_video_content_id= ?",
            arrayOf(widgetId, contentId),
            null
        )
            .use {
                return it?.count ?: 0 > 0
            }
    }
}
