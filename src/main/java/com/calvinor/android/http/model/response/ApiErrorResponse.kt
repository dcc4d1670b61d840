/*
 * Base error response with an optional message; open so specific error shapes can extend it.
 */
package com.calvinor.android.http.model.response

open class ApiErrorResponse(
    open val message: String? = null
) : ApiResponse()
