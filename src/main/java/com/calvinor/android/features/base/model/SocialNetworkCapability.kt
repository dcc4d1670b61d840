package com.calvinor.android.features.base.model

/**
 * Represents the capabilities of a social network.
 *
 * @property socialNetworkId : the id of the social network.
 * @property socialNetworkStats : the stats of the social network.
 * @property socialNetworkShare : the share parameters of the social network.
 */
data class SocialNetworkCapability(
    val socialNetworkId: String,
    val socialNetworkShare: SocialNetworkShare?,
    val socialNetworkStats: SocialNetworkStats?
)
