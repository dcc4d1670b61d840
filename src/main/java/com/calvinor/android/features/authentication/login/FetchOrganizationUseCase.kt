/*
 * Fetches one organization by id or slug through LoginRepository and reports it through the
 * SimpleTask callbacks. run hands the request string to getOrganization and maps each
 * OrganizationResult variant to a single notify call.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.base.model.Organization
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class FetchOrganizationUseCase(
    requestValues: FetchOrganizationUseCase.FetchOrganizationRequest,
    private val loginRemoteDataSource: LoginRepository
) : SimpleTask<FetchOrganizationUseCase.FetchOrganizationRequest, FetchOrganizationUseCase.FetchOrganizationResponse>(requestValues) {

    data class FetchOrganizationRequest(val organizationIdOrSlug: String) : SimpleTask.SimpleRequestValues

    /**
     * Callers get either the OrganizationEmpty marker or Values wrapping the fetched Organization.
     * Failures never reach this type and go through notifyError instead.
     */
    sealed class FetchOrganizationResponse : BaseTask.ResponseValues {
        object OrganizationEmpty : FetchOrganizationResponse()
        data class Values(val organization: Organization) : FetchOrganizationResponse()
    }

    override fun run(requestValues: FetchOrganizationRequest) {
        val organizationResult = loginRemoteDataSource.getOrganization(requestValues.organizationIdOrSlug)
        when {
            // A missing organization counts as a success, not an error.
            organizationResult is OrganizationResult.Empty ->
                notifySuccess(FetchOrganizationResponse.OrganizationEmpty)

            organizationResult is OrganizationResult.Error ->
                notifyError(organizationResult.errorMsg)

            organizationResult is OrganizationResult.Success ->
                notifySuccess(FetchOrganizationResponse.Values(organizationResult.organization))
        }
    }
}
