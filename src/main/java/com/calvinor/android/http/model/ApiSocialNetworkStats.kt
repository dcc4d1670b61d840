package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a JSON object with neither key yields all nulls.
 */
@JsonClass(generateAdapter = true)
/**
 * Data representation of a social network stats for a content as the API represent it.
 */
data class ApiSocialNetworkStats(

        @Json(name = API_REACTION)
        val hasReaction: Boolean? = null,

        @Json(name = API_COMMENT)
        val hasComment: Boolean? = null
) {
    /**
     * These names must match the keys used by the generated adapter's options.
     */
    companion object {
        // API names
        private const val API_REACTION = "reaction"
        private const val API_COMMENT = "comment"
    }
}
