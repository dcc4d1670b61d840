/*
 * Holds the parameters for requesting content from one stream and adds a builder for Java callers.
 * The builder's setters store values and return the same builder for chaining. build checks that
 * configurationId was given and fills callId from UuidGenerator when it is null.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/**
 * Generates the request for fetching a list of content in the [configurationId] stream.
 */
@JsonClass(generateAdapter = true)
data class StreamContentListRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val configurationId: String,
    val cursor: String? = null,
    val maxResults: Int? = null
) {
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        private var callId: String? = null
        private var configurationId: String? = null
        private var cursor: String? = null
        private var maxResults: Int? = null

        /**
         * Throws IllegalArgumentException if setConfigurationId was never called; cursor and
         * maxResults may stay null.
         */
        fun build() = StreamContentListRequest(
            callId ?: UuidGenerator.generateUuid(),
            requireNotNull(configurationId) { "Required value was null." },
            cursor,
            maxResults
        )

        fun setConfigurationId(configurationId: String): Builder {
            this.configurationId = configurationId
            return this
        }

        fun setCursor(cursor: String?): Builder {
            this.cursor = cursor
            return this
        }

        fun setMaxResults(maxResults: Int?): Builder {
            this.maxResults = maxResults
            return this
        }
    }
}
