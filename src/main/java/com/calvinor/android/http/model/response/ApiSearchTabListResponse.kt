/*
 * Models the search-tab list response as a Moshi data class whose two fields, keyed callId and
 * tabs, default to null when absent.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSearchTab
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Shape of the response listing the search tabs.
 */
@JsonClass(generateAdapter = true)
data class ApiSearchTabListResponse(

    @Json(name = API_CALL_ID)
    val callId: String? = null,

    @Json(name = API_TABS)
    val tabs: List<ApiSearchTab>? = null

) : ApiResponse() {

    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_TABS = "tabs"
    }
}
