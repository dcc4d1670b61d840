/*
 * Optional reaction and comment support flags, each defaulting to null when absent.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbSocialNetworkStats(
    val hasReaction: Boolean? = null,
    val hasComment: Boolean? = null,
)
