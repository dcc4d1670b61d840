/*
 * Models a paged dashboard response: callId, a cursor, a "more" flag and the item list, each
 * nullable with a null default so missing keys still parse.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSocialDashboardItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialDashboardResponse(
    @Json(name = API_CALL_ID) val callId: String? = null,
    @Json(name = API_CURSOR) val cursor: String? = null,
    @Json(name = API_MORE) val hasMore: Boolean? = null,
    @Json(name = API_ITEMS) val items: List<ApiSocialDashboardItem>? = null
) : ApiResponse() {
    
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        /**
         * The JSON key "more" maps to the hasMore property.
         */
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"
    }
}
