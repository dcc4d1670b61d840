/*
 * Carries organizationId and contentId with a callId that defaults to a random UUID. Moshi @Json
 * annotations fix the serialized key names.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json

data class WidgetMandatoryReadDataRequest @JvmOverloads constructor(
        @Json(name = API_CALL_ID) val callId: String = UuidGenerator.generateUuid(),
        @Json(name = API_ORGANIZATION_ID) val organizationId: String,
        @Json(name = API_CONTENT_ID) val contentId: String
) {

    /**
     * The JSON keys come from these constants, so renaming a property alone leaves its key
     * unchanged.
     */
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_ORGANIZATION_ID = "organizationId"
        private const val API_CONTENT_ID = "contentId"
    }
}
