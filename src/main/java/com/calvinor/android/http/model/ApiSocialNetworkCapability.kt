/*
 * Lists what can be done on one social network in JSON form: a required id plus optional share and
 * stats details, each null when its key is absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialNetworkCapability(
    @Json(name = API_SOCIAL_NETWORK_ID)
    val socialNetworkId: String,
    @Json(name = API_SHARE)
    val socialNetworkShare: ApiSocialNetworkShare? = null,
    @Json(name = API_STATS)
    val socialNetworkStats: ApiSocialNetworkStats? = null,
) {
    companion object {
        private const val API_SOCIAL_NETWORK_ID = "socialNetworkId"
        private const val API_SHARE = "share"
        private const val API_STATS = "stats"
    }
}
