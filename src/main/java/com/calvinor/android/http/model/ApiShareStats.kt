/*
 * Holds the like, comment and sharer counts of a share, each read from the JSON key named by the
 * matching private constant.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class parsing Json of share stats.
 */
@JsonClass(generateAdapter = true)
data class ApiShareStats(
        @Json(name = API_LIKE_COUNT) val likeCount: Int,
        @Json(name = API_COMMENT_COUNT) val commentCount: Int,
        @Json(name = API_SHARER_COUNT) val sharerCount: Int
) {
    companion object {
        private const val API_LIKE_COUNT = "likeCount"
        private const val API_COMMENT_COUNT = "commentCount"
        private const val API_SHARER_COUNT = "sharerCount"
    }
}
