/*
 * Wraps the single ApiMediaFile carried in an API response body.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMediaFile

data class ApiMediaFileResponse(
    val mediaFile: ApiMediaFile
) : ApiResponse()
