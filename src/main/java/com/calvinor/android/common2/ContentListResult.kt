/*
 * Holds the outcome of a content-list request: either the API response or an error message, with
 * toString showing only which case and its payload.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiContentListResponse

sealed class ContentListResult {
    data class SuccessContentList(val response: ApiContentListResponse) : ContentListResult() {
        override fun toString(): String = "Success(response=$response)"
    }
    data class ErrorContentList(val errorMsg: String) : ContentListResult() {
        override fun toString(): String = "Error(errorMsg=$errorMsg)"
    }
}
