/*
 * Outcome holding either a post list response or an error message.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiPostListResponse

sealed class PostListResult {
    data class Success(val response: ApiPostListResponse) : PostListResult()
    data class Error(val errorMsg: String) : PostListResult()
}
