/*
 * Runs the HTTP side of social-network sign-in on behalf of the authenticated owner.
 * createAuthSession turns one fetched response into a SignInStatus. createCredentialsSession asks
 * the API for an authorize URL, then follows redirects while they stay on the owner's cell host,
 * and returns the first Location that leaves that host. Both methods map an IOException to the
 * network-error string and fall back to the generic client error string.
 */
package com.calvinor.android.features.socialadvocacy.signin.network

import android.content.Context
import android.net.Uri
import com.clarins.inside.android.R
import com.calvinor.android.api.WorkSignInClient
import com.calvinor.android.api.isErrorStatus
import com.calvinor.android.api.isRedirect
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInRepositoryFactory
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizeResult
import com.calvinor.android.features.socialadvocacy.signin.model.SignInStatus
import com.calvinor.android.http.model.errorMessage
import com.calvinor.android.http.model.request.GetSocialNetworkAuthorizeUrlRequest
import com.calvinor.android.http.model.response.ApiErrorResponse
import okhttp3.Response
import java.io.IOException

/**
 * Sign in logic for social networks, implemented using the http API.
 *
 * @param context the context to use.
 * @param socialNetworkSignInClient the client used to run the sign in requests.
 * @param ownerUseCase the owner use case used to get the user auth token.
 *
 */
class SocialNetworkSignInRepository(
    private val context: Context,
    private val socialNetworkSignInClient: WorkSignInClient,
    private val ownerUseCase: AuthenticationRepository
) : SignInRepositoryFactory {

    private fun isRedirectToHost(host: String, statusCode: Int, location: String?): Boolean {
        return isRedirect(statusCode) && location?.let { Uri.parse(it) }?.host == host
    }

    /**
     * A successful response means the session exists but the network is not yet authorized, so the
     * result is Unauthenticated. Any other response becomes an Error.
     */
    override fun createAuthSession(url: String): SignInStatus {
        var msg: String?
        try {
            val response = socialNetworkSignInClient.fetchResponse(url)
            if (response.isSuccess) return SignInStatus.Unauthenticated
            msg = response.getErrorMessage(context)
        } catch (e: IOException) {
            msg = context.getString(R.string.ui_error_network)
        }
        return SignInStatus.Error(msg ?: context.getString(R.string.ui_error_genericClient))
    }

    /**
     * Fails with IllegalStateException when no owner is authenticated, before any request is sent.
     */
    override fun createCredentialsSession(organizationId: String, socialNetworkId: String): AuthorizeResult {
        val auth = ownerUseCase.currentState()
        check(auth is AuthState.Authenticated)
        val host = requireNotNull(Uri.parse(auth.token.cellUrl)?.host)

        // error message, if any.
        var msg: String?
        try {
            // initial sign in request.
            val request = GetSocialNetworkAuthorizeUrlRequest(
                organizationId = organizationId,
                socialNetworkId = socialNetworkId
            )
            val socialAuthUrlResponse = socialNetworkSignInClient.signIn(request)
            // These three values describe the latest response. The loop below replaces them at
            // each hop, so after the loop they describe the last response seen.
            var location: String? = socialAuthUrlResponse.headers?.get("location")
            var responseCode = socialAuthUrlResponse.code
            var error = socialAuthUrlResponse.errorBody
            // Follow the redirects that stay on the authenticated host.
            while (location != null && isRedirectToHost(host, responseCode, location)) {
                val response: Response = socialNetworkSignInClient.executeRequest(location)
                location = response.header("location")
                responseCode = response.code
                // The error body is parsed only for error statuses. Otherwise it is reset, so an
                // error from an earlier hop is never reported.
                error = if (isErrorStatus(responseCode)) {
                    with(socialNetworkSignInClient) { response.body?.string().parseBody(ApiErrorResponse::class.java) }
                } else {
                    null
                }
                // Each intermediate response is closed after its header and body are read.
                response.close()
            }
            if (isRedirect(responseCode) && location != null && location.isNotBlank()) {
                return AuthorizeResult.Success(location)
            }
            // The message comes from the parsed error body if there is one. Otherwise it comes
            // from the default string and the final response code.
            msg = errorMessage(error, context, R.string.ui_error_genericClient, responseCode)
        } catch (e: IOException) {
            msg = context.getString(R.string.ui_error_network)
        }
        return AuthorizeResult.Error(msg ?: context.getString(R.string.ui_error_genericClient))
    }
}
