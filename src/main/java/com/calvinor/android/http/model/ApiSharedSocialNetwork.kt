/*
 * Records whether sharing applies to each network, read from the lowercase JSON keys linkedin,
 * twitter and facebook. Each flag defaults to null when its key is absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSharedSocialNetwork(
    @Json(name = API_LINKED_IN) val linkedIn: Boolean? = null,
    @Json(name = API_TWITTER) val twitter: Boolean? = null,
    @Json(name = API_FACEBOOK) val facebook: Boolean? = null,
) {
    companion object {
        private const val API_LINKED_IN = "linkedin"
        private const val API_TWITTER = "twitter"
        private const val API_FACEBOOK = "facebook"
    }
}
