/*
 * Carries a user profile as a plain value with fourteen properties, together with the SQLDelight
 * column adapters that turn its contact fields, profile fields and organization chart into String
 * column values and back.
 */
package com.calvinor.android.features.user.directory.converters

import com.calvinor.android.features.user.directory.data.model.DbContactField
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart
import com.calvinor.android.features.user.directory.data.model.DbProfileField
import com.squareup.sqldelight.ColumnAdapter

/**
 * Only userId and organizationId are required, and every other property may be null. As a data
 * class, equality compares all properties, including the lists element by element.
 */
data class DbUserProfile(
    val userId: String,
    val organizationId: String,
    val email: String?,
    val fullName: String?,
    val firstName: String?,
    val lastName: String?,
    val departmentName: String?,
    val jobTitle: String?,
    val localisationName: String?,
    val coverPictureUrl: String?,
    val profilePictureUrl: String?,
    val contactFields: List<DbContactField>?,
    val profileFields: List<DbProfileField>?,
    val organizationChart: DbOrganizationChart?
) {

    /**
     * Groups one adapter for each structured property so all three can be handed over together.
     * Each adapter maps its value to a single String column, so the lists and the chart are kept
     * as text.
     */
    class UserProfileColumnAdapters(
        val contactFieldsAdapter: ColumnAdapter<List<DbContactField>, String>,
        val profileFieldsAdapter: ColumnAdapter<List<DbProfileField>, String>,
        val organizationChartAdapter: ColumnAdapter<DbOrganizationChart, String>
    )

    /**
     * Prints one property per line under snake_case labels, and null values print as null.
     * trimMargin strips everything up to each leading pipe, so the literal's indentation never
     * reaches the output.
     */
    override fun toString(): String =
        """
        |DbUserProfile [
        |  user_id: $userId
        |  organization_id: $organizationId
        |  email: $email
        |  full_name: $fullName
        |  first_name: $firstName
        |  last_name: $lastName
        |  department_name: $departmentName
        |  job_title: $jobTitle
        |  localisation_name: $localisationName
        |  cover_picture_url: $coverPictureUrl
        |  profile_picture_url: $profilePictureUrl
        |  contact_fields: $contactFields
        |  profile_fields: $profileFields
        |  organization_chart: $organizationChart
        |]
  """.trimMargin()
}
