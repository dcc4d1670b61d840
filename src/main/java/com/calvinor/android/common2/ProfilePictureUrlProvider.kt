/*
 * Builds a profile picture URL for a user. When a user id, an organization id and a cell host from
 * the stored organization token are all available, it builds a serve/profilepicture URL on that
 * host. Otherwise it returns the user's Google thumbnail URL, which may be null.
 */
package com.calvinor.android.common2

import android.net.Uri
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.http.model.ApiUser
import okhttp3.HttpUrl

class ProfilePictureUrlProvider(private val tokenLocalDataSource: OrganizationTokenRepository) :
    UserNameFormatter {

    override fun format(apiUser: ApiUser): String? {
        // Only the scheme and host of cellUrl are reused. Any port or path it contains is not
        // carried into the built URL.
        val uri = tokenLocalDataSource.organizationToken?.cellUrl?.let(Uri::parse)
        val cellUrl = uri?.host
        val userId = apiUser.resolvedId
        // The token's organization id is used only when customerId is null. A blank but non-null
        // customerId fails the check below and sends the call to the Google branch.
        val organizationId = apiUser.customerId ?: tokenLocalDataSource.organizationToken?.organizationId

        // getting profile picture from calvinor
        val fallBackImgUrl = if (userId.isNotBlank() && !organizationId.isNullOrBlank() && cellUrl != null) {
            HttpUrl.Builder().scheme(uri?.scheme ?: "https")
                .host(cellUrl)
                .addPathSegment("serve")
                .addPathSegment("profilepicture")
                .addPathSegment(organizationId)
                .addPathSegment(userId)
                .build().toString()
        } else {
            // getting profile picture from google
            apiUser.googleProfile?.thumbnailPhotoUrl
        }
        return fallBackImgUrl
    }
}
