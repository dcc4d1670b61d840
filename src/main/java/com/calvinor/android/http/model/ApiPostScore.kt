/*
 * Holds a post's total score along with its up and down vote counts. It offers a builder for
 * making altered copies and a field selection listing the three keys. toBuilder seeds a fresh
 * builder with all three values, so build succeeds on it straight away. A builder from newBuilder
 * needs every setter called before build.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Represents the score of a post.
 */
@JsonClass(generateAdapter = true)
data class ApiPostScore(
        @Json(name = API_TOTAL) val total: Int,
        @Json(name = API_VOTES_DOWN) val votesDown: Int,
        @Json(name = API_VOTES_UP) val votesUp: Int
) {

    /**
     * Get a builder with its properties filled with this instance's properties.
     */
    fun toBuilder(): Builder {
        return newBuilder().apply {
            setTotal(this@ApiPostScore.total)
            setVotesDown(this@ApiPostScore.votesDown)
            setVotesUp(this@ApiPostScore.votesUp)
        }
    }

    /**
     * Builder for this class.
     */
    class Builder {
        /**
         * These are nullable so that build can tell an unset value apart from zero. requireNotNull
         * throws IllegalArgumentException for any setter that was skipped.
         */
        private var total: Int? = null
        private var votesDown: Int? = null
        private var votesUp: Int? = null

        /**
         * Set total.
         */
        fun setTotal(total: Int) = apply { this.total = total }

        /**
         * Set votesDown.
         */
        fun setVotesDown(votesDown: Int) = apply { this.votesDown = votesDown }

        /**
         * Set votesUp.
         */
        fun setVotesUp(votesUp: Int) = apply { this.votesUp = votesUp }

        /**
         * Build an instance of [ApiPostScore] using this builder's properties.
         */
        fun build() = ApiPostScore(
                total = requireNotNull(total),
                votesDown = requireNotNull(votesDown),
                votesUp = requireNotNull(votesUp)
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()

        private const val API_TOTAL = "total"
        private const val API_VOTES_DOWN = "votesDown"
        private const val API_VOTES_UP = "votesUp"

        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
                .addElement(API_TOTAL)
                .addElement(API_VOTES_DOWN)
                .addElement(API_VOTES_UP)
                .build()
    }
}
