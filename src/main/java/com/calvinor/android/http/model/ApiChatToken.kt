/*
 * JSON model for a chat token with a required token string and an optional expiration instant.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiChatToken(
    @Json(name = API_TOKEN) val token: String,
    @Json(name = API_EXPIRATION_DATE) val expirationDate: Instant? = null
) {

    companion object {
        private const val API_TOKEN = "token"
        private const val API_EXPIRATION_DATE = "expirationDate"
        private val FIELDS: FieldSelection = FieldSelection.builder().apply {
            addElement(API_TOKEN)
            addElement(API_EXPIRATION_DATE)
        }.build()

        /**
         * Every read returns that single shared instance.
         */
        val fields: FieldSelection
            get() = FIELDS
    }
}
