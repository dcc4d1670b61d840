/*
 * Holds the url of a widget iframe, stored under the JSON key named by API_URL.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiWidgetIframeData(
    @Json(name = API_URL) val url: String
    ) {
    companion object {
        const val API_URL = "url"
        private val FIELDS : FieldSelection = FieldSelection.builder().addElement(API_URL).build()
    }


}
