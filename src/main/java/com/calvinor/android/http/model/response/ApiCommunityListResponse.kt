/*
 * Models the paged community list response as four nullable properties that default to null. Its
 * companion holds a shared FieldSelection naming the same keys, with items narrowed to
 * ApiCommunity.LIST_CONTENT_FIELDS.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCommunityListResponse(
        @Json(name = API_CALL_ID)
        val callId: String? = null,
        @Json(name = API_CURSOR)
        val cursor: String? = null,
        @Json(name = API_MORE)
        val hasMore: Boolean? = null,
        @Json(name = API_ITEMS)
        val items: List<ApiCommunity>? = null
): ApiResponse() {

    companion object {

        @JvmField
        val FIELDS: FieldSelection =
                FieldSelection.builder().apply {
                    addElement(API_CALL_ID)
                    addElement(API_CURSOR)
                    addQualifiedElement(API_ITEMS, ApiCommunity.LIST_CONTENT_FIELDS)
                    addElement(API_MORE)
                }.build()

        /**
         * Const values are inlined at compile time, so FIELDS above can use them even though they
         * are declared after it. They match the keys the JSON adapter reads.
         */
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

    }
}
