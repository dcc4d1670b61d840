/*
 * Asks the organisation's cell URL for a session cookie using the organisation token and returns
 * the raw Set-Cookie header value. Any unsuccessful outcome becomes CookieResult.Error, with one
 * string for network failures and another for everything else.
 */
package com.calvinor.android.features.authentication.account

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.authentication.login.CookieResult
import com.calvinor.android.features.authentication.login.SocialNetworkFactory
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.http.model.request.GetCookieRequest
import java.io.IOException

/**
 * A [SocialNetworkFactory] implementation based on the [RestApiService].
 *
 * @property context the context used to get strings.
 * @property client the api client used to create the cookie.
 *
 */
class SessionCookieRepository(private val context: Context, private val client: RestApiService) : SocialNetworkFactory {
    override fun create(organisationToken: OrganizationToken): CookieResult {
        return try {
            val response = client.getCookie(GetCookieRequest(baseUrl = organisationToken.cellUrl, token = organisationToken.token))
            val cookie = response.headers["Set-Cookie"]
            // A successful response without a non-blank Set-Cookie header is still an error with
            // the generic message. The "" fallback below is never used, because this check already
            // excludes null.
            if (response.isSuccessful() && cookie.isNullOrBlank().not()) {
                CookieResult.Success(cookie = cookie ?: "")
            } else {
                CookieResult.Error(context.getString(R.string.ui_error_genericClient))
            }
        } catch (ioException: IOException) {
            CookieResult.Error(context.getString(R.string.ui_error_network))
        }
    }
}
