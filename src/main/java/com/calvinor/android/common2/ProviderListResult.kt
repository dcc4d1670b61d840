/*
 * Holds the outcome of a provider-list request: either the API response or an error message, with
 * toString showing only which case and its payload.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiProviderListResponse

sealed class ProviderListResult {
    data class SuccessResult(val response: ApiProviderListResponse) : ProviderListResult() {
        override fun toString(): String = "Success(response=$response)"
    }
    data class ErrorResult(val errorMsg: String) : ProviderListResult() {
        override fun toString(): String = "Error(errorMsg=$errorMsg)"
    }
}
