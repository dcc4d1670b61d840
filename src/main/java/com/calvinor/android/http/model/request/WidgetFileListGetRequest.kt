/*
 * Request body for a widget's file list; each JSON key comes from a private constant equal to the
 * property name. Only callId and cursor have defaults, so contentId, lang, maxResults and widgetId
 * must always be given.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetFileListGetRequest(
    @Json(name = API_CALL_ID)
    val callId: String = UuidGenerator.generateUuid(),

    @Json(name = API_CONTENT_ID)
    val contentId: String,

    @Json(name = API_CURSOR)
    val cursor: String? = null,

    @Json(name = API_LANG)
    val lang: String,

    @Json(name = API_MAX_RESULT)
    val maxResults: Int,

    @Json(name = API_WIDGET_ID)
    val widgetId: String
) {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CONTENT_ID = "contentId"
        private const val API_CURSOR = "cursor"
        private const val API_LANG = "lang"
        private const val API_MAX_RESULT = "maxResults"
        private const val API_WIDGET_ID = "widgetId"
    }
}
