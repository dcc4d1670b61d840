package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class IdentityProvidersUseCase(
    request: RequestValues,
    private val loginRemoteDataSource: AuthRepository2,
) : SimpleTask<IdentityProvidersUseCase.RequestValues, IdentityProvidersUseCase.ResponseValue>(request) {


    override fun run(requestValues: RequestValues) {
        // The result type is sealed, so this when has to cover both outcomes, and every run ends
        // in exactly one notifyError or notifySuccess call.
        when (val identityProvidersResult = loginRemoteDataSource.getCustomer(requestValues.email)) {
            is IdentityProvidersResult.IdentityProvidersError -> notifyError(identityProvidersResult.errorMsg)
            is IdentityProvidersResult.IdentityProvidersFound -> notifySuccess(
                ResponseValue(identityProvidersResult.identityProviderList)
            )
        }
    }

    data class RequestValues(val email: String) : SimpleTask.SimpleRequestValues

    /**
     * The provider list is nullable, so a successful lookup may still carry no list at all.
     */
    data class ResponseValue(
        val identityProviderList: List<IdentityProvider>?
    ) : BaseTask.ResponseValues

}
