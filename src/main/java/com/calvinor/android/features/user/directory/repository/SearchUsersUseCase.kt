/*
 * Runs a single user search against the remote API, limited to the organization of the current
 * owner, and reports the users it finds through the SimpleTask callbacks. run reads the owner from
 * SocialNetworkViewModel.state first; when there is no owner, it reports an error and sends no
 * request.
 */
package com.calvinor.android.features.user.directory.repository

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserListResult
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class SearchUsersUseCase(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val userDirectoryRemoteDataSource: UserSearchApi,
    request: RequestValues
) : SimpleTask<SearchUsersUseCase.RequestValues, SearchUsersUseCase.ResponseValue>(request) {

    override fun run(requestValues: RequestValues) {
        val owner: Owner? = ownerLocalDataSource.state

        if (owner == null) {
            notifyError("No owner available")
            return
        }

        // Asks for requestValues.count results and passes null as the last argument. Any cursor in
        // the Success is not passed on, so callers get one list and no way to load further pages.
        when (val remoteResult = userDirectoryRemoteDataSource.searchUsers(requestValues.query, owner.organization.id, requestValues.count, null)) {
            is UserListResult.Error -> notifyError(remoteResult.errorMsg)
            is UserListResult.Success ->
                notifySuccess(ResponseValue(remoteResult.userList))
        }
    }

    /**
     * Request values
     *
     * @property query
     * @property count
     */
    data class RequestValues(val query: SearchUserQuery, val count: Int) : SimpleTask.SimpleRequestValues

    /**
     * Search users Response value.
     *
     * @property userList
     */
    data class ResponseValue(val userList: List<UserSimple>) : BaseTask.ResponseValues
}
