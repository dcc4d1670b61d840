/*
 * Wraps one ApiUser from an API response.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.request.FieldSelection

data class ApiUserResponse(
    val user: ApiUser
) : ApiResponse() {
    companion object {
        /**
         * Static field for Java callers, set to the user's full selection.
         */
        @JvmField
        val FIELDS: FieldSelection = ApiUser.FULL_FIELDS
    }
}
