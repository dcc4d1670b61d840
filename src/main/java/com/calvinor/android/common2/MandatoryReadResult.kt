/*
 * Holds either a mandatory-read data response on success or an error message on failure.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse

sealed class MandatoryReadResult {
    data class Success(val response: ApiWidgetMandatoryReadDataResponse) : MandatoryReadResult()
    data class Error(val errorMsg: String) : MandatoryReadResult()
}
