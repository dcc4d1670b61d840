/*
 * Holds the optional "items" list of a response; it defaults to null, so Moshi's generated adapter
 * can build it from an empty object.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiShareableContent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiShareableContentResponse(@Json(name = API_ITEMS) val items: List<ApiShareableContent>? = null) :
    ApiResponse() {
    
    companion object {
        private const val API_ITEMS = "items"
    }
}
