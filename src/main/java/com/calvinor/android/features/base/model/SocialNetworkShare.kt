package com.calvinor.android.features.base.model

/**
 * Represents the parameters of sharing through a social network.
 *
 * @property isShareSupported: indication if the content share is supported.
 * @property maxCommentLength: the max length of the comments.
 */
data class SocialNetworkShare(
    val isShareSupported: Boolean? = null,
    val maxCommentLength: Int? = null
)
