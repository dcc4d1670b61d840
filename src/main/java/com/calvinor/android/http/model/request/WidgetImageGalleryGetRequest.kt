/*
 * Holds the fields of an image gallery request and maps each one to its JSON key through the
 * companion constants. Moshi uses WidgetImageGalleryGetRequestJsonAdapter for it.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When callId is omitted, each new instance calls UuidGenerator.generateUuid() for its value;
 * cursor defaults to null, and all other fields are required.
 */
@JsonClass(generateAdapter = true)
data class WidgetImageGalleryGetRequest(@Json(name = API_CALL_ID) val callId: String = UuidGenerator.generateUuid(),
                                        @Json(name = API_CONTENT_ID) val contentId: String,
                                        @Json(name = API_CURSOR) val cursor: String? = null,
                                        @Json(name = API_LANG) val lang: String,
                                        @Json(name = API_MAX_RESULT) val maxResults: Int,
                                        @Json(name = API_WIDGET_ID) val widgetId: String) {

    /**
     * These keys must match the names in the adapter's options list.
     */
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CONTENT_ID = "contentId"
        private const val API_CURSOR = "cursor"
        private const val API_LANG = "lang"
        private const val API_MAX_RESULT = "maxResults"
        private const val API_WIDGET_ID = "widgetId"
    }
}
