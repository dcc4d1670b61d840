/*
 * Looks up the identity providers for an organization id and maps the repository's three outcomes.
 * An error becomes notifyError with its message. A found list becomes a Values success. The none
 * case becomes an UnknownOrganizationResponse success, so an unknown organization is not treated
 * as an error.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class OrganizationIdentityProvidersUseCase(requestValues: OrganizationLoginRequest,
                                loginRemoteDataSource: LoginRepository) :
        SimpleTask<OrganizationIdentityProvidersUseCase.OrganizationLoginRequest, OrganizationIdentityProvidersUseCase.OrganizationLoginResponse>(
                requestValues) {

    private val loginRemote: LoginRepository = loginRemoteDataSource

    override fun run(requestValues: OrganizationLoginRequest) {
        val identityProvidersResult = loginRemote.getIdentityProvidersByOrganization(requestValues.organizationId)
        if (identityProvidersResult is IdentityProvidersResult.IdentityProvidersError) {
            notifyError(identityProvidersResult.errorMsg)
        } else if (identityProvidersResult is IdentityProvidersResult.IdentityProvidersFound) {
            notifySuccess(
                OrganizationLoginResponse.Values(identityProvidersResult.identityProviderList))
        } else if (identityProvidersResult == IdentityProvidersResult.IdentityProvidersNone) {
            notifySuccess(OrganizationLoginResponse.UnknownOrganizationResponse)
        }
    }

    data class OrganizationLoginRequest(val organizationId: String) : SimpleTask.SimpleRequestValues

    /**
     * Sealed, so callers can tell a provider list apart from an unknown organization exhaustively;
     * both arrive through the success path.
     */
    sealed class OrganizationLoginResponse : BaseTask.ResponseValues {
        data class Values(val identityProviderList: List<IdentityProvider>) :
                OrganizationLoginResponse()

        object UnknownOrganizationResponse : OrganizationLoginResponse()
    }
}
