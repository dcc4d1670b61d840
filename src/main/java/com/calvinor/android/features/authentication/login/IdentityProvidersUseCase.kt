/*
 * Looks up which identity providers apply to an email address through LoginRepository and reports
 * them as an IdentityProvidersResponse. A lookup error goes to notifyError. A found list and the
 * no-provider case both count as success.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class IdentityProvidersUseCase(
    request: EmailRequest,
    private val loginRemoteDataSource: LoginRepository,
) : SimpleTask<IdentityProvidersUseCase.EmailRequest, IdentityProvidersUseCase.IdentityProvidersResponse>(request) {


    override fun run(requestValues: EmailRequest) {
        // The result type is sealed, so this when has to cover every outcome, and every run ends
        // in exactly one notifyError or notifySuccess call.
        when (val identityProvidersResult = loginRemoteDataSource.getIdentityProvidersByEmail(requestValues.email)) {
            is IdentityProvidersResult.IdentityProvidersError -> notifyError(identityProvidersResult.errorMsg)
            is IdentityProvidersResult.IdentityProvidersFound -> notifySuccess(
                IdentityProvidersResponse(identityProvidersResult.identityProviderList)
            )
            // With no providers the response carries null rather than an empty list, so readers of
            // identityProviderList see null for this case.
            IdentityProvidersResult.IdentityProvidersNone -> notifySuccess(IdentityProvidersResponse(null))
        }
    }

    data class EmailRequest(val email: String) : SimpleTask.SimpleRequestValues

    /**
     * The list is nullable only for the IdentityProvidersNone outcome. Found results pass the
     * repository's list through unchanged.
     */
    data class IdentityProvidersResponse(
        val identityProviderList: List<IdentityProvider>?
    ) : BaseTask.ResponseValues

}
