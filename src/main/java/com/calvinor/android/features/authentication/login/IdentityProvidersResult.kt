/*
 * Outcome of an identity-provider lookup by slug: an error message, no providers, or the found
 * list, as read by FetchIdentityProvidersUseCase.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.IdentityProvider

sealed class IdentityProvidersResult {
    data class IdentityProvidersError(val errorMsg: String) : IdentityProvidersResult()
    object IdentityProvidersNone : IdentityProvidersResult()
    data class IdentityProvidersFound(
        val identityProviderList: List<IdentityProvider>
    ) : IdentityProvidersResult()
}
