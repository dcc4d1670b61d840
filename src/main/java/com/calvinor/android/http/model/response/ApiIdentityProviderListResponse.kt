package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiIdentityProvider
import com.squareup.moshi.JsonClass

/**
 * The response of an API call for identity providers.
 */
@JsonClass(generateAdapter = true)
data class ApiIdentityProviderListResponse constructor(
        val providers: List<ApiIdentityProvider>
) : ApiResponse()
