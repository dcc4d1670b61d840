/*
 * Hands the base document batch the gallery response's items, treating a missing item list as
 * empty so that no documents are produced.
 */
package com.calvinor.android.sync.batch

import android.content.ContentResolver
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.response.ApiWidgetImageGalleryGetResponse

internal class WidgetImageGallerySyncOperation(resolver: ContentResolver) :
    DocumentBatch<ApiWidgetImageGalleryGetResponse>(resolver) {

    override fun getDocuments(data: ApiWidgetImageGalleryGetResponse): List<ApiLocalizedDocument> {
        return data.items ?: listOf()
    }
}
