/*
 * Supplies a file list response's items as the documents that DocumentBatch syncs. Null items
 * count as empty, so every stored item of that widget is deleted.
 */
package com.calvinor.android.sync.batch

import android.content.ContentResolver
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse

class WidgetFileListBatch(resolver: ContentResolver) :
    DocumentBatch<ApiWidgetFileListGetResponse>(resolver) {

    override fun getDocuments(response: ApiWidgetFileListGetResponse): List<ApiLocalizedDocument> = response.items ?: listOf()
}
