/*
 * Models a response listing ApiMedia with an optional call id, cursor, more flag and items, all
 * defaulting to null. The JSON names are held in the companion constants.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response containing a list of [ApiMedia].
 */
@JsonClass(generateAdapter = true)
data class ApiMediaListResponse(

    @Json(name = API_CALL_ID)
    val callId: String? = null,

    @Json(name = API_CURSOR)
    val cursor: String? = null,

    @Json(name = API_MORE)
    val hasMore: Boolean? = null,

    @Json(name = API_ITEMS)
    val items: List<ApiMedia>? = null

) : ApiResponse() {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        /**
         * FIELDS names the same four keys and nests ApiMedia.FIELDS under items, so renaming a
         * constant changes both the JSON mapping and this selection.
         */
        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder().apply {
            addElement(API_CALL_ID)
            addElement(API_CURSOR)
            addQualifiedElement(API_ITEMS, ApiMedia.FIELDS)
            addElement(API_MORE)
        }.build()
    }
}
