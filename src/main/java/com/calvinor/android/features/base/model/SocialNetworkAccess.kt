package com.calvinor.android.features.base.model

/**
 * Represents the access information of a social network.
 *
 * @property socialNetworkId : the id of the social network.
 * @property isAuthorizationRefreshRequired: indication if the authorization needs to be refreshed.
 * @property socialNetworkUserName: the user name of the connected account to the social network.
 * @property socialNetworkUserPictureUrl: the picture url of the connected account to the social
 * network.
 */
data class SocialNetworkAccess(
    val socialNetworkId: String,
    val isAuthorizationRefreshRequired: Boolean,
    val socialNetworkUserName: String,
    val socialNetworkUserPictureUrl: String?
)
