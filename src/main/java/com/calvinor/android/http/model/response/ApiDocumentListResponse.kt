/*
 * A page of localized documents with a call id, a cursor and a more flag. Every property is
 * nullable and defaults to null, so any key absent from the JSON simply leaves that property null.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiDocumentListResponse(@Json(name = API_CALL_ID) val callId: String? = null,
                                   @Json(name = API_CURSOR) val cursor: String? = null,
                                   @Json(name = API_MORE) val hasMore: Boolean? = null,
                                   @Json(name = API_ITEMS) val items: List<ApiLocalizedDocument>? = null
) : ApiResponse() {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        /**
         * The items entry is qualified with ApiLocalizedDocument.FIELDS, so the selection names
         * which nested document fields are wanted, not just the list.
         */
        @JvmField val FIELDS = FieldSelection
                .builder()
                .addElement(API_CALL_ID)
                .addElement(API_CURSOR)
                .addQualifiedElement(API_ITEMS, ApiLocalizedDocument.FIELDS)
                .addElement(API_MORE)
                .build()
    }
}
