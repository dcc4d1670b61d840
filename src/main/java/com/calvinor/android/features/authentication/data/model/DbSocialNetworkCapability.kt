/*
 * Pairs a social network id with optional share and stats details, and both are null when not
 * supplied.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbSocialNetworkCapability(
        val socialNetworkId: String,
        val socialNetworkShare: DbSocialNetworkShare? = null,
        val socialNetworkStats: DbSocialNetworkStats? = null
)
