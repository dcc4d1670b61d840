/*
 * Outcome of a document list request: either the API response or an error message.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiDocumentListResponse

sealed class DocumentListResult {
    data class Success(val response: ApiDocumentListResponse) : DocumentListResult()
    data class Error(val errorMsg: String) : DocumentListResult()
}
