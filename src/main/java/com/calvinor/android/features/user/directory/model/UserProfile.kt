/*
 * Immutable directory user record with its identity, optional names and pictures, and contact and
 * profile fields that the mapper extensions split into display lists.
 */
package com.calvinor.android.features.user.directory.model

/**
 * Because displayTitle lives in the class body, equals, hashCode and toString ignore it, while
 * each construction, copy included, recomputes it.
 */
data class UserProfile(

    val id: String,

    val organizationId: String,

    val email: String?,

    val fullName: String = "",

    val firstName: String? = null,

    val lastName: String? = null,

    val departmentName: String? = null,

    val jobTitle: String? = null,

    val localisationName: String? = null,

    val coverPictureUrl: String? = null,

    val profilePictureUrl: String? = null,

    val contactFields: List<ContactField> = emptyList(),

    val profileFields: List<ProfileField> = emptyList(),

    val organizationChart: OrganizationChart? = null
) {

    // Job title when one is set, the e-mail otherwise.
    val displayTitle: String? = if (jobTitle.isNullOrBlank()) email else jobTitle
}
