package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonClass

/**
 * Only user_id, organization_id and full_name must be non-null. The other fields have no defaults,
 * so their keys must be present even when null.
 */
@JsonClass(generateAdapter = true)
data class DbUserSimpleSerializable(
    val user_id: String,
    val organization_id: String,
    val email: String?,
    val full_name: String,
    val first_name: String?,
    val last_name: String?,
    val department_name: String?,
    val job_title: String?,
    val localisation_name: String?,
    val profile_picture_url: String?,
)
