/*
 * Models a widget's mandatory-read record: a required content id and an optional confirmation
 * instant, null when the JSON omits it. Moshi generates its adapter.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiWidgetMandatoryReadDataResponse(

    @Json(name = API_CONTENT_ID)
    val contentId: String,

    @Json(name = API_CONFIRMED_AT)
    val confirmedAt: Instant? = null,

) : ApiResponse() {

    companion object {

        private const val API_CONTENT_ID = "contentId"
        private const val API_CONFIRMED_AT = "confirmedAt"

        /**
         * Lists both JSON keys so a field selection covers exactly what this class reads.
         */
        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_CONTENT_ID)
            .addElement(API_CONFIRMED_AT)
            .build()
    }
}
