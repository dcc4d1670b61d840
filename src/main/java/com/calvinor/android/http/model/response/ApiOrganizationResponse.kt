package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganization
import com.squareup.moshi.JsonClass

/**
 * Response wrapping a single [ApiOrganization].
 */
@JsonClass(generateAdapter = true)
data class ApiOrganizationResponse(
    val organization: ApiOrganization
) : ApiResponse()
