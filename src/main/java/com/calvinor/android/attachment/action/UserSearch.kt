/*
 * Sealed set of user-search events typed as GeneratedComponent: Start, Stop and Reset are
 * singletons, while failure and success carry an ErrorMessage or a SearchUsersUseCase response.
 */
package com.calvinor.android.attachment.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.user.directory.repository.SearchUsersUseCase

sealed class UserSearch : GeneratedComponent {

    object Start : UserSearch()
    object Stop : UserSearch()

    data class OnFailed(val errorMessage: ErrorMessage) : UserSearch()

    object Reset : UserSearch()

    data class OnSucceed(
        val result: SearchUsersUseCase.ResponseValue
    ) : UserSearch()
}
