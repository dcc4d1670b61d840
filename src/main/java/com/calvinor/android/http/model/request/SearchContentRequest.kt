/*
 * Holds a content search request that Moshi serializes, in which only lang and query lack
 * defaults. The nested Builder keeps each field in a nullable slot and checks the required ones
 * only in build(), so setters may run in any order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmStatic

@JsonClass(generateAdapter = true)
data class SearchContentRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val cursor: String? = null,
    val instanceIds: List<String>? = null,
    val lang: List<String>,
    val maxResults: Int? = null,
    val query: String,
    val type: List<String>? = null
) {

    class Builder {
        private var callId: String? = null
        private var cursor: String? = null
        private var instanceIds: List<String>? = null
        private var lang: List<String>? = null
        private var maxResults: Int? = null
        private var query: String? = null
        private var type: List<String>? = null

        /**
         * Throws IllegalArgumentException if lang or query was never set; no setter touches
         * callId, so each build() generates a new id.
         */
        fun build(): SearchContentRequest = SearchContentRequest(
            callId = callId ?: UuidGenerator.generateUuid(),
            cursor = cursor,
            instanceIds = instanceIds,
            lang = requireNotNull(lang),
            maxResults = maxResults,
            query = requireNotNull(query),
            type = type
        )

        /**
         * Setters return the same Builder for chaining, and passing null to a nullable one clears
         * an earlier value.
         */
        fun cursor(cursor: String?): Builder {
            this.cursor = cursor
            return this
        }

        fun instanceIds(instanceIds: List<String>?): Builder {
            this.instanceIds = instanceIds
            return this
        }

        fun lang(lang: List<String>): Builder {
            this.lang = lang
            return this
        }

        fun maxResults(maxResults: Int?): Builder {
            this.maxResults = maxResults
            return this
        }

        fun query(query: String): Builder {
            this.query = query
            return this
        }

        fun type(type: List<String>?): Builder {
            this.type = type
            return this
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
