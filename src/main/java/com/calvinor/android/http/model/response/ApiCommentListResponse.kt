/*
 * Holds one batch of ApiComment items, plus the call id, cursor and more flag that accompany them.
 * Moshi binds each property to the JSON key in the matching private constant. FIELDS selects the
 * same keys and limits items to ApiComment.LIST_CONTENT_FIELDS. All properties are nullable, so
 * missing keys produce null values.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCommentListResponse(
    @Json(name = API_CALL_ID) val callId: String?,
    @Json(name = API_CURSOR) val cursor: String?,
    @Json(name = API_MORE) val hasMore: Boolean?,
    @Json(name = API_ITEMS) val items: List<ApiComment>?
) : ApiResponse() {

    companion object {

        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_ITEMS = "items"
        private const val API_MORE = "more"

        /**
         * The selection is built from the constants that also name the JSON keys, so the two stay
         * in step.
         */
        @JvmField
        val FIELDS = FieldSelection.builder()
            .addElement(API_CALL_ID)
            .addElement(API_CURSOR)
            .addQualifiedElement(API_ITEMS, ApiComment.LIST_CONTENT_FIELDS)
            .addElement(API_MORE)
            .build()
    }
}
