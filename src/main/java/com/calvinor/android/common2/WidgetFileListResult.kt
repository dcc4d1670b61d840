/*
 * Either Success, which wraps an ApiWidgetFileListGetResponse, or Error, which wraps a message
 * string; neither case holds both.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse

sealed class WidgetFileListResult {
    data class Success(
        val response: ApiWidgetFileListGetResponse
    ) : WidgetFileListResult()

    data class Error(
        val errorMsg : String
    ) : WidgetFileListResult()
}
