package com.calvinor.android.features.user.directory.model

data class UserSimple(
    val id: String,
    val organizationId: String,
    val email: String?,
    val fullName: String,
    val firstName: String?,
    val lastName: String?,
    val departmentName: String?,
    val jobTitle: String?,
    val localisationName: String?,
    val profilePictureUrl: String?
) {
    // Falls back to the email when no job title is set
    val displayTitle = if (jobTitle.isNullOrBlank()) {
        // A blank job title also falls back, so whitespace never shows as a title; the result is
        // null when email is null too.
        email
    } else {
        jobTitle
    }
}
