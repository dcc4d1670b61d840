/*
 * Holds one batch of ApiAppDirectoryEntry items, together with the call id, cursor and more flag
 * returned with them. Moshi maps each property to its JSON key through the private constants.
 * FIELDS lists the same four keys and narrows items to
 * ApiAppDirectoryEntry.LIST_DIRECTORY_ENTRY_FIELDS. Every property is nullable, so a key absent
 * from the JSON leaves it null rather than failing.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiAppDirectoryEntry
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAppDirectoryEntryListResponse(
    @Json(name = API_CALL_ID) val callId: String?,
    @Json(name = API_CURSOR) val cursor: String?,
    @Json(name = API_MORE) val hasMore: Boolean?,
    @Json(name = API_ITEMS) val items: List<ApiAppDirectoryEntry>?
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
            .addQualifiedElement(API_ITEMS, ApiAppDirectoryEntry.LIST_DIRECTORY_ENTRY_FIELDS)
            .addElement(API_MORE)
            .build()
    }
}
