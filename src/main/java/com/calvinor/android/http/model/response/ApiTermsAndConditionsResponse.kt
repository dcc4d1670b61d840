/*
 * Holds the terms-and-conditions response, whose single termsAndConditions property must be
 * non-null.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiTermsAndConditions
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTermsAndConditionsResponse(val termsAndConditions: ApiTermsAndConditions)
