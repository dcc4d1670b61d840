package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Description of social network share capability
 */
@JsonClass(generateAdapter = true)
data class ApiSocialNetworkShare(
    /**
     * If social network have the capability to share
     */
    @Json(name = API_SUPPORTED)
    val isShareSupported: Boolean? = null,

    /**
     * Maximum comment length
     */
    @Json(name = API_MAX_COMMENT_LENGTH)
    val maxCommentLength: Int? = null
) {
    /**
     * These names are the JSON keys read by the generated adapter.
     */
    companion object {
        private const val API_SUPPORTED = "supported"
        private const val API_MAX_COMMENT_LENGTH = "maxCommentLength"
    }
}
