/*
 * Carries contentId and widgetId with a callId that defaults to a random UUID. Moshi @Json
 * annotations fix the serialized keys.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json

data class WidgetVideoDataGetRequest @JvmOverloads constructor(
        @Json(name = API_CALL_ID) val callId: String = UuidGenerator.generateUuid(),
        @Json(name = API_CONTENT_ID) val contentId: String,
        @Json(name = API_WIDGET_ID) val widgetId: String
) {

    /**
     * The JSON keys come from these constants, so renaming a property alone leaves its key
     * unchanged.
     */
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CONTENT_ID = "contentId"
        private const val API_WIDGET_ID = "widgetId"
    }
}
