/*
 * Holds the outcome of a single-content request: either the API response or an error message, with
 * a short toString for each case.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiContentResponse

sealed class DocumentResult {
    data class SuccessDocument(val response: ApiContentResponse) : DocumentResult() {
        override fun toString(): String = "Success(response=$response)"
    }
    data class ErrorDocument(val errorMsg: String) : DocumentResult() {
        override fun toString(): String = "Error(errorMsg=$errorMsg)"
    }
}
