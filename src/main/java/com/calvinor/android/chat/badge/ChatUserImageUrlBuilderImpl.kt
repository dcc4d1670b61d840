/*
 * Builds a sender's profile picture URL from the stored organization token. The cell URL supplies
 * the scheme and host, and the path is serve/profilepicture/{organizationId}/{userId}. The result
 * is null when no token is stored or the cell URL has no host.
 */
package com.calvinor.android.chat.badge

import android.net.Uri
import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import okhttp3.HttpUrl

class ChatUserImageUrlBuilderImpl(
    private val tokenLocalDataSource: OrganizationTokenRepository
) : Resolver {

    override fun buildProfilePictureUrl(userId: String): String? =
        tokenLocalDataSource.organizationToken?.let { orgToken ->
            val cellUrlParsed = Uri.parse(orgToken.cellUrl)
            val host = cellUrlParsed.host
            val organizationId = orgToken.organizationId
            if (host != null) {
                // A missing scheme falls back to https. OkHttp's scheme() throws
                // IllegalArgumentException for anything other than http or https.
                HttpUrl.Builder()
                    .scheme(cellUrlParsed.scheme ?: "https")
                    .host(host)
                    .addPathSegment("serve")
                    .addPathSegment("profilepicture")
                    .addPathSegment(organizationId)
                    .addPathSegment(userId)
                    .build()
                    .toString()
            } else null
        }
}
