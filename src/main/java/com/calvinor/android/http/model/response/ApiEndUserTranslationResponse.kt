/*
 * Holds a translated text and the call id it belongs to. Both fields are non-null strings, and
 * FIELDS lists exactly these two keys.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiEndUserTranslationResponse(
    @Json(name = API_CALL_ID) val callId: String,
    @Json(name = API_CONTENT_TEXT) val contentText: String
) : ApiResponse() {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CONTENT_TEXT = "contentText"

        /**
         * Names the same two JSON keys the constructor maps, so the selection and the decoded
         * properties stay in step.
         */
        @JvmField
        val FIELDS = FieldSelection
            .builder()
            .addElement(API_CALL_ID)
            .addElement(API_CONTENT_TEXT)
            .build()
    }
}
