package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Client social network values for settings (id, active, client id)
 */
@JsonClass(generateAdapter = true)
data class ApiSocialNetworkSetting(
    /**
     * Social network id
     */
    @Json(name = API_SOCIAL_NETWORK_ID)
    val socialNetworkId: String,

    /**
     * Social network active
     */
    @Json(name = API_ACTIVE)
    val isSocialNetworkActive: Boolean? = null,

    /**
     * Client id if exists
     */
    @Json(name = API_CLIENT_ID)
    val clientId: String? = null
) {
    /**
     * These names are the JSON keys; changing one also needs the options list in the generated
     * adapter changed.
     */
    companion object {
        private const val API_SOCIAL_NETWORK_ID = "socialNetworkId"
        /**
         * The key is "active", while the property is isSocialNetworkActive.
         */
        private const val API_ACTIVE = "active"
        /**
         * The key is snake case, unlike the other keys.
         */
        private const val API_CLIENT_ID = "client_id"
    }
}
