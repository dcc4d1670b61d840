/*
 * Requests an organization sign-up with the id, token and base URL given at construction, and
 * forwards the outcome. run passes the three request values to createSignUpRequest unchanged. An
 * error result goes to notifyError with its message, and a success result goes to notifySuccess
 * carrying both the customer organization and the owner organization.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.model.Customer
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class OrganizationLoginUseCase(
    request: RequestValues,
    private val loginOwnerRemoteDataSource: AuthRequestFactory
) : SimpleTask<OrganizationLoginUseCase.RequestValues, OrganizationLoginUseCase.ResponseValue>(request) {

    /**
     * All three strings are passed through as given; nothing here checks them for emptiness.
     */
    data class RequestValues(val organizationId: String, val token: String, val baseUrl: String) :
        SimpleTask.SimpleRequestValues

    data class ResponseValue(
        val organization: Customer,
        val ownerOrganization: OwnerOrganization
    ) : BaseTask.ResponseValues

    override fun run(requestValues: RequestValues) {
        val organizationResult = loginOwnerRemoteDataSource.createSignUpRequest(
            requestValues.organizationId,
            requestValues.token,
            requestValues.baseUrl
        )

        when (organizationResult) {
            is CustomerSettingsResult.Error -> {
                notifyError(organizationResult.errorMsg)
            }
            is CustomerSettingsResult.Success -> {
                notifySuccess(ResponseValue(organizationResult.organization, organizationResult.ownerOrganization))
            }
        }
    }
}
