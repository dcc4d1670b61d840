/*
 * Outcome of posting a comment: Success holds the server response, and Error holds only a message.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiPostResponse

sealed class CommentResult {
    data class Success(val response: ApiPostResponse) : CommentResult()
    data class Error(val errorMsg: String) : CommentResult()
}
