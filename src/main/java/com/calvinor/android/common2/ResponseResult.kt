/*
 * Holds the outcome of a community request: either the API response or an error message, with a
 * short toString for each case.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiCommunityResponse

sealed class ResponseResult {
    data class SuccessResponse(val response: ApiCommunityResponse) : ResponseResult() {
        override fun toString(): String = "Success(response=$response)"
    }
    data class ErrorResponse(val errorMsg: String) : ResponseResult() {
        override fun toString(): String = "Error(errorMsg=$errorMsg)"
    }
}
