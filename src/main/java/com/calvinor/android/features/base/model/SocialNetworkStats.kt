package com.calvinor.android.features.base.model

/**
 * Represents the stats activation of a social network.
 *
 * @property hasComment : indication if the comment counter is active or not.
 * @property hasReaction : indication if the reaction counter is active or not.
 */
data class SocialNetworkStats(
    val hasReaction: Boolean? = null,
    val hasComment: Boolean? = null
)
