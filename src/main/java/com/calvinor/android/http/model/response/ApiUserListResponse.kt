/*
 * Describes a page of users returned by the API: call id, paging cursor, more flag and user list,
 * each defaulting to null so any of them can be absent from the JSON. The items key fills
 * userList. FIELDS builds the matching request selection, with ApiUser.SIMPLE_FIELDS as the nested
 * selection for items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiUserListResponse(@Json(name = API_CALL_ID)
                               val callId: String? = null,

                               @Json(name = API_CURSOR)
                               val cursor: String? = null,

                               @Json(name = API_MORE)
                               val hasMore: Boolean? = null,

                               @Json(name = API_ITEMS)
                               val userList: List<ApiUser>? = null) : ApiResponse() {

    companion object {
        /**
         * API query Keys
         */
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        @JvmField
        val FIELDS = FieldSelection.builder()
                .addElement(API_CALL_ID)
                .addElement(API_CURSOR)
                .addQualifiedElement(API_ITEMS, ApiUser.SIMPLE_FIELDS)
                .addElement(API_MORE)
                .build()
    }

}
