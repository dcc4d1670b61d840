/*
 * Outcome holding a single post or an error message, whose isViolation flag defaults to false.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.ApiPost

sealed class PostResult {
    data class Success(val post: ApiPost) : PostResult()
    data class Error @JvmOverloads constructor(val errorMsg: String, val isViolation: Boolean = false) : PostResult()
}
