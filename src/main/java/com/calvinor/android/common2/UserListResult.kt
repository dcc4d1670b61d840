/*
 * Outcome wrapper: Success holds an ApiUserListResponse, and Error holds only a message string.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiUserListResponse

sealed class UserListResult {
    data class Success(
        val response: ApiUserListResponse
    ) : UserListResult()

    data class Error(
        val errorMsg : String
    ) : UserListResult()
}
