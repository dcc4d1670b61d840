/*
 * Fetches one user's profile from the remote search API and reports it through the SimpleTask
 * callbacks. run passes the request's userId and organizationId to fetchUserDetail and maps the
 * result: an Error forwards its message to notifyError, and a Success wraps the profile in a
 * ResponseValue for notifySuccess.
 */
package com.calvinor.android.features.user.directory.repository

import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserProfileResult
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class GetUserProfileUseCase(
    private val userDirectoryRemoteDataSource: UserSearchApi,
    request: RequestValues
) : SimpleTask<GetUserProfileUseCase.RequestValues, GetUserProfileUseCase.ResponseValue>(request) {

    override fun run(requestValues: RequestValues) {

        // Nothing is stored locally here; the profile is passed on exactly as the remote source
        // returned it.
        when (val remoteResult = userDirectoryRemoteDataSource.fetchUserDetail(requestValues.userId, requestValues.organizationId)) {
            is UserProfileResult.Error -> notifyError(remoteResult.errorMsg)
            is UserProfileResult.Success -> notifySuccess(ResponseValue(remoteResult.userProfile))
        }
    }

    /**
     * Get user profile request values
     *
     * @property userId
     * @property organizationId
     */
    data class RequestValues(val userId: String, val organizationId: String) : SimpleTask.SimpleRequestValues

    /**
     * Get user profile response values.
     *
     * @property userProfile
     */
    data class ResponseValue(val userProfile: UserProfile) : BaseTask.ResponseValues
}
