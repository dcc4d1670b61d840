package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [ApiTermsAndConditions] represents the localized Terms and Conditions of an organization.
 */
@JsonClass(generateAdapter = true)
data class ApiTermsAndConditions(
    @Json(name = "customer") val organizationId: String,
    val description: LocalizedString,
    val redirectUrl: LocalizedString?
)
