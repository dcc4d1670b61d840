/*
 * Holds one social network link for a user, and only the picture URL may be null, which is also
 * its default.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbSocialNetworkAccess(
        val socialNetworkId: String,
        val isAuthorizationRefreshRequired: Boolean,
        val socialNetworkUserName: String,
        val socialNetworkUserPictureUrl: String? = null
)
