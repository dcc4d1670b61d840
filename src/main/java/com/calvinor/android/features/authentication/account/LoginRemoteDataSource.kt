/*
 * Implements the login repository over LoginApiClient. Each method builds a request object, calls
 * the client, and folds the outcome into a result type rather than throwing. An IOException from
 * the call returns a network-error result at once. Otherwise the response is classified by success
 * and, in some methods, by a 404 or client-error status. After that comes the server's error
 * message, and a generic client message is the last fallback. The methods share no state beyond
 * the context used for strings, so they can be called in any order.
 */
package com.calvinor.android.features.authentication.account

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.HttpStatusChecks
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.features.authentication.login.LoginRepository
import com.calvinor.android.features.authentication.login.IdentityProvidersResult
import com.calvinor.android.features.authentication.login.OrganizationResult
import com.calvinor.android.features.authentication.login.OrganizationTokenResult
import com.calvinor.android.features.authentication.login.TokenListResult
import com.calvinor.android.features.authentication.login.TokenResult
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.base.contentmapping.toOrganization
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromOrganizationRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.LoginRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.OrganizationSendRequest
import com.calvinor.android.http.model.request.TokenGetRequest
import com.calvinor.android.http.model.request.TokenRefreshRequest
import java.io.IOException

class LoginRemoteDataSource(
    private val context: Context,
    private val loginClient: LoginApiClient,
) : LoginRepository {

    /**
     * Finds the identity providers that match an email address.
     */
    override fun getIdentityProvidersByEmail(email: String): IdentityProvidersResult {
        var result: IdentityProvidersResult
        val identityProviderRequest = OrganizationSendRequest(email)
        val response = try {
            loginClient.getOrganizationsByEmail(identityProviderRequest)
        } catch (e: IOException) {
            return IdentityProvidersResult.IdentityProvidersError(
                context.getString(
                    R.string.ui_error_network,
                ),
            )
        }
        // The message is read before the branch even on success, but it is only used when the
        // response is not successful.
        val errorMessage = response.errorMessage(context)
        result = when {
            response.isSuccessful() -> {
                val apiProviders = response.body().providers
                val identityProviders = arrayListOf<IdentityProvider>()
                // Providers whose toModel returns null are dropped, so three API providers with
                // one unmappable give IdentityProvidersFound with two. An empty list still counts
                // as found, not as none.
                apiProviders.forEach { identityProviderResponse ->
                    val identityProvider = identityProviderResponse.toModel()
                    if (identityProvider != null) {
                        identityProviders += identityProvider
                    }
                }
                IdentityProvidersResult.IdentityProvidersFound(identityProviders)
            }
            // Any failed response, including a 404, ends here or in the generic branch, because
            // this method has no not-found case.
            errorMessage != null -> {
                IdentityProvidersResult.IdentityProvidersError(errorMessage)
            }
            else -> {
                IdentityProvidersResult.IdentityProvidersError(
                    context.getString(R.string.ui_error_genericClient),
                )
            }
        }
        return result
    }

    /**
     * Exchanges an SSO token for a single organization token.
     */
    override fun getSessionToken(ssoToken: String): TokenResult {
        var result: TokenResult
        val sessionTokenRequest = TokenGetRequest(ssoToken)
        val response = try {
            loginClient.getSessionToken(sessionTokenRequest)
        } catch (e: IOException) {
            return TokenResult.Error(context.getString(R.string.ui_error_network))
        }
        val errorMessage = response.errorMessage(context)
        result = when {
            response.isSuccessful() -> {
                val organizationToken = response.body().organizationToken.toModel()
                TokenResult.Success(organizationToken)
            }
            errorMessage != null -> {
                TokenResult.Error(errorMessage)
            }
            else -> {
                TokenResult.Error(
                    context.getString(R.string.ui_error_genericClient),
                )
            }
        }
        return result
    }

    /**
     * Fetches one organization by id or slug and maps it with toOrganization.
     */
    override fun getOrganization(organizationIdOrSlug: String): OrganizationResult {
        var result: OrganizationResult
        val capabilitiesRequest = OrganizationRequest(organizationIdOrSlug)
        val response = try {
            loginClient.getOrganization(capabilitiesRequest)
        } catch (e: IOException) {
            return OrganizationResult.Error(context.getString(R.string.ui_error_network))
        }
        val errorMessage = response.errorMessage(context)
        result = when {
            response.isSuccessful() -> {
                val organizationResponse = response.body().organization
                val mobileConfig = organizationResponse.toOrganization()
                OrganizationResult.Success(mobileConfig)
            }
            // A 404 is reported as Empty rather than an error, and this check precedes the
            // error-message branch, so a not-found body with a message still gives Empty.
            response.code == 404 -> {
                OrganizationResult.Empty
            }
            errorMessage != null -> {
                OrganizationResult.Error(errorMessage)
            }
            else -> {
                OrganizationResult.Error(context.getString(R.string.ui_error_genericClient))
            }
        }
        return result
    }

    /**
     * Finds identity providers for an organization slug, with the same null-dropping mapping as
     * the email lookup.
     */
    override fun getIdentityProvidersBySlug(slug: String): IdentityProvidersResult {
        var result: IdentityProvidersResult
        val identityProviderRequest = IdentityProviderListFromSlugRequest(slug)
        val response = try {
            loginClient.getIdentityProvidersBySlug(identityProviderRequest)
        } catch (e: IOException) {
            return IdentityProvidersResult.IdentityProvidersError(
                context.getString(
                    R.string.ui_error_network,
                ),
            )
        }
        val errorMessage = response.errorMessage(context)
        result = when {
            // 404 is tested before success here, while the organization-id variant tests success
            // first. Both put 404 ahead of the error message, so an unknown slug gives
            // IdentityProvidersNone.
            response.code == 404 -> {
                IdentityProvidersResult.IdentityProvidersNone
            }
            response.isSuccessful() -> {
                val apiProviders = response.body().providers
                val identityProviders = arrayListOf<IdentityProvider>()
                apiProviders.forEach { identityProviderResponse ->
                    val identityProvider = identityProviderResponse.toModel()
                    if (identityProvider != null) {
                        identityProviders += identityProvider
                    }
                }
                IdentityProvidersResult.IdentityProvidersFound(identityProviders)
            }
            errorMessage != null -> {
                IdentityProvidersResult.IdentityProvidersError(errorMessage)
            }
            else -> {
                IdentityProvidersResult.IdentityProvidersError(
                    context.getString(R.string.ui_error_genericClient),
                )
            }
        }
        return result
    }

    /**
     * One email login may return several organization tokens, each mapped with toModel in the
     * order the server sends them.
     */
    override fun loginWithEmail(email: String, password: String): TokenListResult {
        var result: TokenListResult
        val loginRequest = EmailLoginRequest(email, password)
        val response = try {
            loginClient.loginWithEmail(loginRequest)
        } catch (e: IOException) {
            return TokenListResult.Error(context.getString(R.string.ui_error_network))
        }
        val errorMessage = response.errorMessage(context)
        result = when {
            response.isSuccessful() -> {
                val organizationTokens = response.body().organizationTokens.map { it.toModel() }
                TokenListResult.Success(organizationTokens)
            }
            errorMessage != null -> {
                TokenListResult.Error(errorMessage)
            }
            else -> {
                TokenListResult.Error(
                    context.getString(R.string.ui_error_genericClient),
                )
            }
        }
        return result
    }

    /**
     * Refreshes an organization token. It never reads the server's error message.
     */
    override fun refreshToken(token: String): OrganizationTokenResult {
        var result: OrganizationTokenResult
        val refreshTokenRequest = TokenRefreshRequest(token)
        val response = try {
            loginClient.refreshToken(refreshTokenRequest)
        } catch (e: IOException) {
            return OrganizationTokenResult.OrganizationTokenError(context.getString(R.string.ui_error_network))
        }
        result = when {
            response.isSuccessful() -> {
                val organizationToken = response.body().organizationToken.toModel()
                OrganizationTokenResult.OrganizationTokenSuccess(organizationToken)
            }
            // Any client-error status, such as 401, means there is no usable token and gives
            // OrganizationTokenNone.
            HttpStatusChecks.isClientError(response.code) -> {
                OrganizationTokenResult.OrganizationTokenNone
            }
            else -> {
                // Other failures, such as a 500, report the network error string, the same as an
                // IOException, so callers can't tell them apart.
                OrganizationTokenResult.OrganizationTokenError(context.getString(R.string.ui_error_network))
            }
        }
        return result
    }

    /**
     * The provider type is converted with toApi, and state is passed on as given, including null.
     */
    override fun loginWithProvider(code: String, providerType: LoginMethod, state: String?): TokenListResult {
        var result: TokenListResult
        val loginRequest = LoginRequest(code, providerType.toApi(), state)
        val response = try {
            loginClient.loginWithProvider(loginRequest)
        } catch (e: IOException) {
            return TokenListResult.Error(context.getString(R.string.ui_error_network))
        }

        // Same mapping as loginWithEmail; only the request differs.
        val errorMessage = response.errorMessage(context)
        result = when {
            response.isSuccessful() -> {
                val organizationTokens = response.body().organizationTokens.map { it.toModel() }
                TokenListResult.Success(organizationTokens)
            }
            errorMessage != null -> {
                TokenListResult.Error(errorMessage)
            }
            else -> {
                TokenListResult.Error(
                    context.getString(R.string.ui_error_genericClient),
                )
            }
        }
        return result
    }

    /**
     * Finds identity providers by organization id. Success is checked before 404 and 404 before
     * the error message, so a not-found id gives IdentityProvidersNone.
     */
    override fun getIdentityProvidersByOrganization(organizationId: String): IdentityProvidersResult {
        var result: IdentityProvidersResult
        val identityProviderRequest = IdentityProviderListFromOrganizationRequest(organizationId)
        val response = try {
            loginClient.getIdentityProvidersByOrganization(identityProviderRequest)
        } catch (e: IOException) {
            return IdentityProvidersResult.IdentityProvidersError(
                context.getString(
                    R.string.ui_error_network,
                ),
            )
        }
        val errorMessage = response.errorMessage(context)
        result = when {
            response.isSuccessful() -> {
                val apiProviders = response.body().providers
                val identityProviders = arrayListOf<IdentityProvider>()
                apiProviders.forEach { identityProviderResponse ->
                    val identityProvider = identityProviderResponse.toModel()
                    if (identityProvider != null) {
                        identityProviders += identityProvider
                    }
                }
                IdentityProvidersResult.IdentityProvidersFound(identityProviders)
            }
            response.code == 404 -> {
                IdentityProvidersResult.IdentityProvidersNone
            }
            errorMessage != null -> {
                IdentityProvidersResult.IdentityProvidersError(errorMessage)
            }
            else -> {
                IdentityProvidersResult.IdentityProvidersError(context.getString(R.string.ui_error_genericClient))
            }
        }
        return result
    }
}
