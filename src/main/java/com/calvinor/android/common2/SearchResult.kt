/*
 * Outcome holding either a search list response or an error message.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiSearchListResponse

sealed class SearchResult {
    data class Success(val response: ApiSearchListResponse) : SearchResult()
    data class Error(val errorMsg: String) : SearchResult()
}
