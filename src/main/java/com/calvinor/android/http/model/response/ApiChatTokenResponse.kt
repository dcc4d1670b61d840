/*
 * Wraps a single ApiChatToken as an API response, with FIELDS reusing that model's field
 * selection.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiChatToken
import com.calvinor.android.http.model.request.FieldSelection

data class ApiChatTokenResponse(val chatToken: ApiChatToken) : ApiResponse() {

    companion object {
        @JvmField
        val FIELDS: FieldSelection = ApiChatToken.fields
    }
}
