/*
 * Looks up the identity providers for a slug through LoginRepository and reports the outcome
 * through the SimpleTask callbacks. The request carries only the slug; run passes it to
 * getIdentityProvidersBySlug and turns each IdentityProvidersResult variant into exactly one
 * notifySuccess or notifyError call.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class FetchIdentityProvidersUseCase(
    requestValues: FetchIdentityProvidersUseCase.FetchIdentityProvidersRequest,
    private val loginRemoteDataSource: LoginRepository
) : SimpleTask<FetchIdentityProvidersUseCase.FetchIdentityProvidersRequest, FetchIdentityProvidersUseCase.FetchIdentityProvidersResponse>(requestValues) {

    data class FetchIdentityProvidersRequest(val slug: String) : SimpleTask.SimpleRequestValues

    /**
     * An empty lookup is still a success, reported as the IdentityProvidersEmpty object, so
     * callers must handle it apart from Values.
     */
    sealed class FetchIdentityProvidersResponse : BaseTask.ResponseValues {
        object IdentityProvidersEmpty : FetchIdentityProvidersResponse()
        data class Values(val identityProviderList: List<IdentityProvider>) : FetchIdentityProvidersResponse()
    }

    override fun run(requestValues: FetchIdentityProvidersRequest) {
        val identityProviders = loginRemoteDataSource.getIdentityProvidersBySlug(requestValues.slug)
        when {
            identityProviders is IdentityProvidersResult.IdentityProvidersNone ->
                notifySuccess(FetchIdentityProvidersResponse.IdentityProvidersEmpty)

            // Only this branch fails the task, and the repository's errorMsg is passed on
            // unchanged.
            identityProviders is IdentityProvidersResult.IdentityProvidersError ->
                notifyError(identityProviders.errorMsg)

            identityProviders is IdentityProvidersResult.IdentityProvidersFound ->
                notifySuccess(
                    FetchIdentityProvidersResponse.Values(identityProviders.identityProviderList)
                )
        }
    }
}
