/*
 * Describes one social network as read from or written to JSON through Moshi: its id, whether
 * sharing is on, and an optional suggested comment that stays null when absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialNetwork(
    @Json(name = API_SOCIAL_NETWORK_ID)
    val socialNetworkId: String,
    @Json(name = API_SHARING_ENABLED)
    val sharingEnabled: Boolean,
    @Json(name = API_SUGGESTED_COMMENT)
    val suggestedComment: ApiLocalizedValue? = null,
) {
    companion object {
        private const val API_SOCIAL_NETWORK_ID = "socialNetworkId"
        private const val API_SHARING_ENABLED = "sharingEnabled"
        private const val API_SUGGESTED_COMMENT = "suggestedComment"
    }
}
