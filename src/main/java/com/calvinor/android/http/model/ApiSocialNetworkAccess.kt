/*
 * Models a user's access to one social network in JSON; the network id and user name are required,
 * while the refresh flag and picture URL default to null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialNetworkAccess(
    @Json(name = API_SOCIAL_NETWORK_ID)
    val socialNetworkId: String,
    @Json(name = API_AUTHORIZATION_REFRESH_REQUIRED)
    val isAuthorizationRefreshRequired: Boolean? = null,
    @Json(name = API_USERNAME)
    val socialNetworkUserName: String,
    @Json(name = API_PROFILE_PICTURE_URL)
    val socialNetworkUserPictureUrl: String? = null,
) {
    companion object {
        private const val API_SOCIAL_NETWORK_ID = "socialNetworkId"
        private const val API_AUTHORIZATION_REFRESH_REQUIRED = "authorizationRefreshRequired"
        /**
         * The JSON key differs from the property name socialNetworkUserName, and the adapter
         * writes this same key.
         */
        private const val API_USERNAME = "userName"
        private const val API_PROFILE_PICTURE_URL = "profilePictureUrl"
    }
}
