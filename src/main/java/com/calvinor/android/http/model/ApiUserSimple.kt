/*
 * Declares the reduced user record with ten JSON-mapped fields, which ApiUserSimpleJsonAdapter
 * reads and writes.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id and organizationId lack defaults; the other eight default to null, and localisationName
 * maps to the key "locationName".
 */
@JsonClass(generateAdapter = true)
data class ApiUserSimple(
    @Json(name = "id") val id: String,
    @Json(name = "organizationId") val organizationId: String,
    @Json(name = "email") val email: String? = null,
    @Json(name = "fullName") val fullName: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "departmentName") val departmentName: String? = null,
    @Json(name = "jobTitle") val jobTitle: String? = null,
    @Json(name = "locationName") val localisationName: String? = null,
    @Json(name = "profilePictureUrl") val profilePictureUrl: String? = null
)
