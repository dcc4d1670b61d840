/*
 * Holds one batch of ApiAppDirectory items, alongside the call id, cursor and more flag returned
 * with them. Moshi reads each property from the JSON key named by a private constant. FIELDS names
 * the same four keys, with items restricted to ApiAppDirectory.LIST_DIRECTORY_FIELDS. Each
 * property is nullable, so any key missing from the JSON yields null.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiAppDirectory
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAppDirectoryListResponse(
    @Json(name = API_CALL_ID) val callId: String?,
    @Json(name = API_CURSOR) val cursor: String?,
    @Json(name = API_MORE) val hasMore: Boolean?,
    @Json(name = API_ITEMS) val items: List<ApiAppDirectory>?
) : ApiResponse() {

    companion object {

        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_ITEMS = "items"
        private const val API_MORE = "more"

        @JvmField
        val FIELDS = FieldSelection.builder()
            .addElement(API_CALL_ID)
            .addElement(API_CURSOR)
            .addQualifiedElement(API_ITEMS, ApiAppDirectory.LIST_DIRECTORY_FIELDS)
            .addElement(API_MORE)
            .build()
    }
}
