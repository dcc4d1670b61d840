/*
 * A user summary with a required user ID, organization ID and full name; email, name parts,
 * department, job title, localisation name and picture URL may be null.
 */
package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbUserSimpleSerializable(
    val userId: String,
    val organizationId: String,
    val email: String?,
    val fullName: String,
    val firstName: String?,
    val lastName: String?,
    val departmentName: String?,
    val jobTitle: String?,
    val localisationName: String?,
    val profilePictureUrl: String?,
)
