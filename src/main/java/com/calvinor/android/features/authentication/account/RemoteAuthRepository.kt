/*
 * Wraps the two RestApiService calls for the terms step of login and turns each response into a
 * result holding either data or a user-facing error string. Both methods follow the same error
 * rule. They use the server's message when one is available and otherwise a generic client
 * message. When the call throws IOException, they use a network message. Any other exception is
 * not caught and reaches the caller.
 */
package com.calvinor.android.features.authentication.account

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.authentication.login.AuthResult
import com.calvinor.android.features.authentication.login.ProviderLoginFactory
import com.calvinor.android.features.authentication.login.TermsResult
import com.calvinor.android.features.authentication.model.OrganizationToken
import java.io.IOException

/**
 * Networking-solicitors used to get the terms to accept, and to accept them if possible.
 *
 * @param context the context used to get strings used in [TermsResult] or [AuthResult]
 * @param apiClient the api client used to fetch terms and accept them
 */
internal class RemoteAuthRepository(
    private val context: Context,
    private val apiClient: RestApiService
) : ProviderLoginFactory {
    override fun createLoginState(organizationToken: OrganizationToken): TermsResult {
        return try {
            val response = apiClient.getTermsAndConditions(organizationToken)

            // body() is read and mapped through toModel into the domain terms only on success.
            if (response.isSuccessful()) {
                TermsResult.Success(
                    termsAndConditions = response.body().termsAndConditions.toModel()
                )
            } else {
                // Falls back to the generic client string when getErrorMessage returns null.
                val error = response.getErrorMessage(context) ?: context.getString(R.string.ui_error_genericClient)
                TermsResult.Error(error)
            }
        } catch (ioException: IOException) {
            val error = context.getString(R.string.ui_error_network)
            TermsResult.Error(error)
        }
    }

    override fun createLoginAction(token: OrganizationToken, force: Boolean): AuthResult {
        return try {
            // force is passed through unchanged. Success gives AuthResult.Empty because only the
            // outcome matters to the caller.
            val response = apiClient.updateTermsAcceptance(token, force)
            if (response.isSuccessful()) {
                AuthResult.Empty
            } else {
                val error = response.getErrorMessage(context) ?: context.getString(R.string.ui_error_genericClient)
                AuthResult.Error(error)
            }
        } catch (ioException: IOException) {
            // The same network message as in createLoginState, so both steps report connection
            // loss the same way.
            val error = context.getString(R.string.ui_error_network)
            AuthResult.Error(error)
        }
    }
}
