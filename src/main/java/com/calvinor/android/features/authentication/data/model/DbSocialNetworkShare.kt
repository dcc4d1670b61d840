/*
 * Optional sharing capabilities for a network, with both fields defaulting to null when absent.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbSocialNetworkShare(
    val isShareSupported: Boolean? = null,
    val maxCommentLength: Int? = null,
)
