/*
 * Describes one page of a post listing: a call id, a cursor, a flag for further pages and the
 * posts. All are optional with null defaults, so any key may be absent. The companion keeps the
 * JSON key names in one place and builds two field selections from them. The selections differ
 * only in the nested fields requested for items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

@JsonClass(generateAdapter = true)
data class ApiPostListResponse internal constructor(
    @Json(name = API_CALL_ID) val callId: String? = null,
    @Json(name = API_CURSOR) val cursor: String? = null,
    @Json(name = API_MORE) val hasMore: Boolean? = null,
    @Json(name = API_ITEMS) val items: List<ApiPost>? = null
) : ApiResponse() {

    companion object {

        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        /**
         * The list of retrieved fields for the [ApiPostListResponse].
         */
        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_CALL_ID)
            .addElement(API_CURSOR)
            .addQualifiedElement(API_ITEMS, ApiPost.LIST_POST_FIELDS)
            .addElement(API_MORE)
            .build()

        /**
         * The list of retrieved fields for the [ApiPostListResponse] for search purposes.
         */
        @JvmField
        val SEARCH_FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_CALL_ID)
            .addElement(API_CURSOR)
            .addQualifiedElement(API_ITEMS, ApiPost.SEARCH_FIELDS)
            .addElement(API_MORE)
            .build()
    }
}
