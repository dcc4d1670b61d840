/*
 * Describes a page of streams as returned by the API: a call id, a paging cursor, a more flag and
 * the item list, all nullable. The private key constants feed both the @Json names and FIELDS, so
 * the parsed keys and the requested field selection use the same strings.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiStream
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiStreamListResponse(@Json(name = API_CALL_ID) val callId: String?,
                                 @Json(name = API_CURSOR) val cursor: String?,
                                 @Json(name = API_MORE) val hasMore: Boolean?,
                                 @Json(name = API_ITEMS) val items: List<ApiStream>?) : ApiResponse() {

    companion object {
        /**
         * API query Keys
         */
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        /**
         * Selection for requests; items carries ApiStream.FIELDS as its nested selection.
         */
        @JvmField
        val FIELDS = FieldSelection.builder()
                .addElement(API_CALL_ID)
                .addElement(API_CURSOR)
                .addQualifiedElement(API_ITEMS, ApiStream.FIELDS)
                .addElement(API_MORE)
                .build()
    }
}
