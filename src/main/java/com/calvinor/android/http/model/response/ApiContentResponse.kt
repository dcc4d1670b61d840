/*
 * Wraps a single ApiContent as an API response, with FIELDS set to the content detail selection.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.request.FieldSelection

data class ApiContentResponse(val content: ApiContent) : ApiResponse() {

    companion object {
        @JvmField
        val FIELDS: FieldSelection = ApiContent.DETAILS_CONTENT_FIELDS
    }
}
