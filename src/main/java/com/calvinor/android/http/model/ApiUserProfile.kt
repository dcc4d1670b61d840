package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A Data Transfer Object (DTO) for the user profile.
 */
@JsonClass(generateAdapter = true)
data class ApiUserProfile(
        @Json(name = "id") val id: String,
        @Json(name = "organizationId") val organizationId: String,
        @Json(name = "email") val email: String? = null,
        @Json(name = "fullName") val fullName: String? = null,
        @Json(name = "firstName") val firstName: String? = null,
        @Json(name = "lastName") val lastName: String? = null,
        @Json(name = "departmentName") val departmentName: String? = null,
        @Json(name = "jobTitle") val jobTitle: String? = null,
        @Json(name = "locationName") val localisationName: String? = null,
        @Json(name = "coverPictureUrl") val coverPictureUrl: String? = null,
        @Json(name = "profilePictureUrl") val profilePictureUrl: String? = null,
        @Json(name = "contactFields") val contactFields: List<ApiContactField>? = null,
        @Json(name = "profileFields") val profileFields: List<ApiProfileField>? = null,
        @Json(name = "organizationChart") val organizationChart: ApiOrganizationChart? = null
)
