/*
 * Holds an HTTP status code and optional error body from a social network authorization call.
 */
package com.calvinor.android.http.model.response

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.HttpStatusChecks
import com.calvinor.android.http.model.errorMessage

data class AuthorizeSocialNetworkResponse(
    val code: Int,
    val error: ApiErrorResponse? = null
) {

    /**
     * Computed once at construction from code.
     */
    val isSuccess: Boolean = HttpStatusChecks.isSuccessful(code)

    /**
     * Passes a generic client error resource and the code to errorMessage.
     */
    fun getErrorMessage(context: Context): String =
        errorMessage(error, context, R.string.ui_error_genericClient, code)
}
