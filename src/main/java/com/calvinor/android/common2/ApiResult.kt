/*
 * Models a call outcome: Success holds an ApiLinkResponse and Error holds a message string.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiLinkResponse

sealed class ApiResult {
    data class Success(val response: ApiLinkResponse) : ApiResult()
    data class Error(val errorMsg : String) : ApiResult()
}
