/*
 * Outcome holding either a stream list response or an error message.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiStreamListResponse

sealed class StreamResult {
    data class Success(val response: ApiStreamListResponse) : StreamResult()
    data class Error(val errorMsg: String) : StreamResult()
}
