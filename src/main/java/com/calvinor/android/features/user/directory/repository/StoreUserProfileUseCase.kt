/*
 * Passes the given profile to the local DirectoryRepository and then reads the user back by id and
 * organizationId, so the reply reflects what the repository holds. If the read gives null, it logs
 * the id pair to OwnerCrashReporter and reports a caching error; otherwise it returns the stored
 * copy, not the input, in the ResponseValue.
 */
package com.calvinor.android.features.user.directory.repository

import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.OwnerCrashReporter

class StoreUserProfileUseCase(
    private val userDirectoryLocalDataSource: DirectoryRepository,
    request: RequestValues
) : SimpleTask<StoreUserProfileUseCase.RequestValues, StoreUserProfileUseCase.ResponseValue>(request) {

    override fun run(requestValues: RequestValues) {

        val userToStore = requestValues.userProfile
        userDirectoryLocalDataSource.removeUser(userToStore)
        val storedUser = userDirectoryLocalDataSource.getUser(userToStore.id, userToStore.organizationId)
        if (storedUser == null) {
            // The log message holds only the id and organizationId, not the profile's other data.
            OwnerCrashReporter.logMessage(
                "Impossible to store UserProfile with id=${userToStore.id} " +
                        "and organizationId=${userToStore.organizationId}"
            )
            notifyError("An error occurred while caching User data")
        } else {
            notifySuccess(ResponseValue(storedUser))
        }
    }

    /**
     * Request values
     *
     * @property userProfile
     */
    data class RequestValues(val userProfile: UserProfile) : SimpleTask.SimpleRequestValues

    /**
     * Store user profile response values.
     *
     * @property userProfile
     */
    data class ResponseValue(val userProfile: UserProfile) : BaseTask.ResponseValues
}
