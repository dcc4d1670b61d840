/*
 * Holds a call ID and token, plus a cookie endpoint built from baseUrl.
 */
package com.calvinor.android.http.model.request

import android.net.Uri

data class GetCookieRequest(
        val callId: String = UuidGenerator.generateUuid(),
        private val baseUrl: String,
        val token: String) {

    /**
     * Built once at construction from the scheme and host only, so any port or path in baseUrl is
     * dropped.
     */
    val url = run {
        val uri = Uri.parse(baseUrl)

        "${uri.scheme}://${uri.host}/service/user/cookie"
    }

}
