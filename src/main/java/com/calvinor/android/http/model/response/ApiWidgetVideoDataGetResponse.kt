/*
 * Describes the response carrying a widget's video data, with an optional callId and video list
 * and a required contentId and widgetId, plus the field selection used to request them.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiWidgetVideoData
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiWidgetVideoDataGetResponse(
        @Json(name = API_CALL_ID)
        val callId: String? = null,
        @Json(name = API_CONTENT_ID)
        val contentId: String,
        @Json(name = API_WIDGET_ID)
        val widgetId: String,
        @Json(name = API_VIDEO)
        val video: List<ApiWidgetVideoData>? = null
) : ApiResponse() {

    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CONTENT_ID = "contentId"
        private const val API_VIDEO = "videos"
        private const val API_WIDGET_ID = "widgetId"

        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
                .addElement(API_CALL_ID)
                .addElement(API_CONTENT_ID)
                .addElement(API_WIDGET_ID)
                .addQualifiedElement(API_VIDEO, ApiWidgetVideoData.FIELDS)
                .build()
    }
}
