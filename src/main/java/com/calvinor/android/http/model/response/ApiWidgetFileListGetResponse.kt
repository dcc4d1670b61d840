/*
 * Models one page of a paged widget file list: an optional cursor, a required "more" flag and an
 * optional list of localized documents. Moshi generates its adapter. FIELDS names the same three
 * JSON keys, nesting ApiLocalizedDocument.FIELDS under items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiWidgetFileListGetResponse(

    @Json(name = API_CURSOR)
    val cursor: String? = null,

    @Json(name = API_HAS_MORE)
    val hasMore: Boolean,

    @Json(name = API_ITEMS)
    val items: List<ApiLocalizedDocument>? = null,

) : ApiResponse() {

    companion object {

        private const val API_CURSOR = "cursor"
        private const val API_HAS_MORE = "more"
        private const val API_ITEMS = "items"

        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_CURSOR)
            .addElement(API_HAS_MORE)
            .addQualifiedElement(API_ITEMS, ApiLocalizedDocument.FIELDS)
            .build()
    }
}
