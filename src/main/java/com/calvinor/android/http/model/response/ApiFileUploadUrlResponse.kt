package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/**
 * The response of an API call for an upload URL for a file.
 */
@JsonClass(generateAdapter = true)
data class ApiFileUploadUrlResponse constructor(
        val accessToken: String? = null,
        val uploadUrl: String
) : ApiResponse()
