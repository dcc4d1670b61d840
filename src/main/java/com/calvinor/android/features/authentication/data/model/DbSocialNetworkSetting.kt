/*
 * Holds one social network's activation flag and an optional clientId that defaults to null.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbSocialNetworkSetting(
    val socialNetworkId: String,
    val isSocialNetworkActive: Boolean,
    val clientId: String? = null,
)
