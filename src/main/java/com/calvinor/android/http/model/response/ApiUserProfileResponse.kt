/*
 * Wraps the user profile read from the JSON key content; the profile is non-nullable.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUserProfile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiUserProfileResponse(@Json(name = "content") val userProfile: ApiUserProfile) :
    ApiResponse()
