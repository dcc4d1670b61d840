/*
 * Records when a mandatory read was confirmed for a content item, as one upsert keyed only by
 * content id. An existing row is updated and a missing one is inserted, both with the confirmation
 * time.
 */
package com.calvinor.android.sync.batch

import android.content.ContentProviderOperation
import android.content.ContentResolver
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import com.calvinor.android.provider.converters.ProviderOperations
import com.calvinor.android.provider.tables.WidgetMandatoryReadTable

class WidgetMandatoryReadSyncOperation(resolver: ContentResolver) : BaseBatchUpdate<ApiWidgetMandatoryReadDataResponse>(resolver) {

    override fun buildOperations(data: ApiWidgetMandatoryReadDataResponse): List<ContentProviderOperation> {
        val contentId = data.contentId
        val confirmedAt = data.confirmedAt

        val isExistsMandatoryRead = isMandatoryReadExists(contentId)

        val disclaimerOperation = if (isExistsMandatoryRead) {
            ProviderOperations.widgetMandatoryReadUpdateFor(contentId).apply(confirmedAt)
        } else {
            ProviderOperations.widgetMandatoryReadInsertFor(contentId).apply(confirmedAt)
        }

        return listOf(disclaimerOperation)
    }

    /**
     * Counts the rows whose content id matches, closing the cursor through use. A null cursor
     * reads as zero, so zero rows gives false and leads to an insert.
     */
    private fun isMandatoryReadExists(contentId: String): Boolean {
        resolver.query(WidgetMandatoryReadTable.rawUri(),
            MandatoryReadProjections.mandatoryReadColumns(),
            "widget_mandatory_read_content_id= ?",
            arrayOf(contentId),
            null).use {
            return it?.count ?: 0 > 0
        }
    }
}
