package com.calvinor.android.features.base.model

/**
 * Represents the settings of a social network.
 *
 * @property socialNetworkId : the id of the social network.
 * @property isSocialNetworkSupported : indication if the social network is supported in the app.
 * @property isSocialNetworkActive: indication if the social network is active or not.
 * @property clientId: the client id of the social network.
 */
data class SocialNetworkSetting(
    val socialNetworkId: String,
    val isSocialNetworkActive: Boolean,
    val clientId: String?
) {
    /**
     * Declared in the body rather than the constructor, so it is computed once at construction and
     * left out of equals, hashCode, copy and toString.
     */
    val isSocialNetworkSupported = SocialNetworks.getNetworks().contains(socialNetworkId)
}
