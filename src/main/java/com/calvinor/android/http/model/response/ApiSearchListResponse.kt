/*
 * Models the search response as a Moshi data class with five optional fields, each defaulting to
 * null when its key is absent from the JSON.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSearchFacet
import com.calvinor.android.http.model.ApiSearchItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Shape the response from the search API.
 */
@JsonClass(generateAdapter = true)
data class ApiSearchListResponse(

    @Json(name = API_CALL_ID)
    val callId: String? = null,

    @Json(name = API_CURSOR)
    val cursor: String? = null,

    @Json(name = API_FACETS)
    val facets: List<ApiSearchFacet>? = null,

    @Json(name = API_MORE)
    val hasMore: Boolean? = null,

    @Json(name = API_ITEMS)
    val items: List<ApiSearchItem>? = null

) : ApiResponse() {

    companion object {
        private const val API_CALL_ID = "callId"
        /**
         * The cursor travels under the key wCursor and hasMore under more, so these Kotlin names
         * differ from their JSON names.
         */
        private const val API_CURSOR = "wCursor"
        private const val API_FACETS = "facets"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"
    }
}
