/*
 * Writes a widget's iframe link into the provider as one upsert. buildOperations queries the
 * iframe table for a row matching both the widget id and the content id. It then emits either an
 * update or an insert operation carrying the response link, so each response yields exactly one
 * operation.
 */
package com.calvinor.android.sync.batch

import android.content.ContentProviderOperation
import android.content.ContentResolver
import com.calvinor.android.http.model.response.ApiLinkResponse
import com.calvinor.android.provider.converters.ProviderOperations
import com.calvinor.android.provider.tables.WidgetIframeTable

class WidgetIframeSyncOperation(private val contentId: String, private val widgetId: String, resolver: ContentResolver) :
    BaseBatchUpdate<ApiLinkResponse>(resolver) {

    override fun buildOperations(data: ApiLinkResponse): List<ContentProviderOperation> {
        val iframesOperation = if (isWidgetIframeExists(widgetId, contentId)) {
            ProviderOperations.widgetIframeUpdateFor(widgetId, contentId).apply(data.link)
        } else {
            ProviderOperations.widgetIframeInsertFor(widgetId, contentId).apply(data.link)
        }

        return listOf(iframesOperation)
    }

    /**
     * True when at least one row matches both ids. The cursor is closed by use, and a null cursor
     * counts as zero rows, so the caller falls through to an insert.
     */
    private fun isWidgetIframeExists(widgetId: String, contentId: String): Boolean {
        resolver.query(
            WidgetIframeTable.rawUri(),
            WidgetIframeProjections.widgetIframeColumns(),
            "widget_iframe_id= ? AND widget_iframe_content_id= ?",
            arrayOf(widgetId, contentId),
            null
        ).use {
            return it?.count ?: 0 > 0
        }
    }
}
