/*
 * Sealed two-way outcome: Success wraps an ApiUserSimpleListResponse, and Error wraps a message
 * string and nothing else.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiUserSimpleListResponse

sealed class UserSimpleListResult {
    data class Success(
        val response: ApiUserSimpleListResponse
    ) : UserSimpleListResult()

    data class Error(
        val errorMsg : String
    ) : UserSimpleListResult()
}
