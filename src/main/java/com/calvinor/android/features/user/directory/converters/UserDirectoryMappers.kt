/*
 * Converts user-directory data between the domain model and the database model in both directions,
 * covering simple users, contact fields, profile fields, organization charts and whole user
 * profiles. Conversion toward the database cannot fail, because each domain enum maps one-to-one
 * onto an API enum. Conversion back is lenient: a contact or profile field whose stored type is
 * null or unlisted becomes null, and toModelUser drops such fields. toModelUser also turns null
 * lists and a null full name into empty values. Localized strings go through the aliased
 * database-model helpers, and organization charts recurse through their reports.
 */
package com.calvinor.android.features.user.directory.converters

import com.calvinor.android.database.model.toDbLocalizedValue as toDbLocalizedString
import com.calvinor.android.database.model.toModelLocalizedValue as toModelLocalizedString
import com.calvinor.android.features.user.directory.data.model.ApiContactType
import com.calvinor.android.features.user.directory.data.model.ApiFieldType
import com.calvinor.android.features.user.directory.data.model.DbContactField
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart
import com.calvinor.android.features.user.directory.data.model.DbProfileField
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable
import com.calvinor.android.features.user.directory.model.ContactField
import com.calvinor.android.features.user.directory.model.ContactType
import com.calvinor.android.features.user.directory.model.FieldType
import com.calvinor.android.features.user.directory.model.OrganizationChart
import com.calvinor.android.features.user.directory.model.ProfileField
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserSimple

/**
 * Copies every field as is, renaming the domain id to userId; toModelUserSimple applies the
 * inverse renaming.
 */
fun UserSimple.toDbUserSimple() = DbUserSimpleSerializable(
    userId = id,
    organizationId = organizationId,
    email = email,
    fullName = fullName,
    firstName = firstName,
    lastName = lastName,
    departmentName = departmentName,
    jobTitle = jobTitle,
    localisationName = localisationName,
    profilePictureUrl = profilePictureUrl
)

fun DbUserSimpleSerializable.toModelUserSimple() = UserSimple(
    id = userId,
    organizationId = organizationId,
    email = email,
    fullName = fullName,
    firstName = firstName,
    lastName = lastName,
    departmentName = departmentName,
    jobTitle = jobTitle,
    localisationName = localisationName,
    profilePictureUrl = profilePictureUrl
)

// region Contact Field

fun ContactField.toDbContactField() = DbContactField(
    id = id,
    organization_id = organizationId,
    user_id = userId,
    type = type.toDbContactType(),
    contact_id = contactId,
    url = url,
    title = title?.toDbLocalizedString(),
    icon_url = iconUrl,
    preferred_contact = preferredContact,
    editable = editable
)

/**
 * The when has no else branch, so it must stay exhaustive over ContactType: a new constant there
 * stops compilation here until it gets a mapping.
 */
fun ContactType.toDbContactType() = when (this) {
    ContactType.CHAT -> ApiContactType.CHAT
    ContactType.EMAIL -> ApiContactType.EMAIL
    ContactType.MOBILE_PHONE -> ApiContactType.MOBILE_PHONE
    ContactType.PHONE -> ApiContactType.PHONE
    ContactType.WEBSITE -> ApiContactType.WEBSITE
}

/**
 * Returns null instead of a field when the stored type cannot be mapped, and toModelUser relies on
 * this through mapNotNull, so three stored fields of which one has a null type yield two
 * ContactFields.
 */
fun DbContactField.toModelContactField(): ContactField? {
    val contactType = type.toModelContactType() ?: return null

    return ContactField(
        id = id,
        organizationId = organization_id,
        userId = user_id,
        type = contactType,
        contactId = contact_id,
        url = url,
        title = title?.toModelLocalizedString(),
        iconUrl = icon_url,
        preferredContact = preferred_contact,
        editable = editable
    )
}

/**
 * Declared on the nullable type, so a missing stored type reaches the else branch, and null or any
 * ApiContactType constant not listed here gives null instead of throwing.
 */
fun ApiContactType?.toModelContactType() = when (this) {
    ApiContactType.CHAT -> ContactType.CHAT
    ApiContactType.EMAIL -> ContactType.EMAIL
    ApiContactType.MOBILE_PHONE -> ContactType.MOBILE_PHONE
    ApiContactType.PHONE -> ContactType.PHONE
    ApiContactType.WEBSITE -> ContactType.WEBSITE
    else -> null
}

// endregion

// region Organization Chart

fun OrganizationChart.toDbOrganizationChart(): DbOrganizationChart = DbOrganizationChart(
    user = user.toDbUserSimple(),
    is_self = isSelf,
    reports = reports.map { it.toDbOrganizationChart() },
    next_cursor = nextCursor
)

/**
 * The explicit return type is required because the expression body calls itself through reports.
 * Recursion goes one level per nested report and stops at charts whose reports list is empty.
 */
fun DbOrganizationChart.toModelOrganizationChart(): OrganizationChart = OrganizationChart(
    user = user.toModelUserSimple(),
    isSelf = is_self,
    reports = reports.map { it.toModelOrganizationChart() },
    nextCursor = next_cursor
)

// endregion

// region Profile Field

fun ProfileField.toDbProfileField() = DbProfileField(
    id = id,
    organization_id = organizationId,
    user_id = userId,
    type = type.toDbProfileFieldKind(),
    metadata_library_id = metadataLibraryId,
    value = value?.toDbLocalizedString(),
    values = values?.map { it.toDbLocalizedString() },
    title = title?.toDbLocalizedString(),
    icon_url = iconUrl,
    editable = editable
)

/**
 * Exhaustive over FieldType like toDbContactType, so a new field type must be mapped here before
 * the code compiles.
 */
fun FieldType.toDbProfileFieldKind() = when (this) {
    FieldType.DATE -> ApiFieldType.DATE
    FieldType.FLOAT -> ApiFieldType.FLOAT
    FieldType.INT -> ApiFieldType.INT
    FieldType.LINK -> ApiFieldType.LINK
    FieldType.LONG_TEXT -> ApiFieldType.LONG_TEXT
    FieldType.TEXT -> ApiFieldType.TEXT
}

/**
 * Like toModelContactField, this returns null for the whole field when its type is unmapped.
 * Value, values and title are converted only when present, each element of values separately.
 */
fun DbProfileField.toModelProfileField(): ProfileField? {
    val fieldType = type.toModelProfileFieldKind() ?: return null
    return ProfileField(
        id = id,
        organizationId = organization_id,
        userId = user_id,
        type = fieldType,
        metadataLibraryId = metadata_library_id,
        value = value?.toModelLocalizedString(),
        values = values?.map { it.toModelLocalizedString() },
        title = title?.toModelLocalizedString(),
        iconUrl = icon_url,
        editable = editable
    )
}

/**
 * Null or an unlisted ApiFieldType falls to else and yields null, which toModelProfileField turns
 * into a dropped field.
 */
fun ApiFieldType?.toModelProfileFieldKind() = when (this) {
    ApiFieldType.DATE -> FieldType.DATE
    ApiFieldType.FLOAT -> FieldType.FLOAT
    ApiFieldType.INT -> FieldType.INT
    ApiFieldType.LINK -> FieldType.LINK
    ApiFieldType.LONG_TEXT -> FieldType.LONG_TEXT
    ApiFieldType.TEXT -> FieldType.TEXT
    else -> null
}

// endregion

fun UserProfile.toDbUser() = DbUserProfile(
    userId = id,
    organizationId = organizationId,
    email = email,
    fullName = fullName,
    firstName = firstName,
    lastName = lastName,
    departmentName = departmentName,
    jobTitle = jobTitle,
    localisationName = localisationName,
    coverPictureUrl = coverPictureUrl,
    profilePictureUrl = profilePictureUrl,
    contactFields = contactFields.map { it.toDbContactField() },
    profileFields = profileFields.map { it.toDbProfileField() },
    organizationChart = organizationChart?.toDbOrganizationChart()
)

/**
 * A null fullName becomes an empty string, and null field lists become empty lists. Fields with
 * unmapped types are filtered out, so a stored profile with two contact fields, one typed null,
 * gives a UserProfile with one.
 */
fun DbUserProfile.toModelUser() = UserProfile(
    id = userId,
    organizationId = organizationId,
    email = email,
    fullName = fullName ?: "",
    firstName = firstName,
    lastName = lastName,
    departmentName = departmentName,
    jobTitle = jobTitle,
    localisationName = localisationName,
    coverPictureUrl = coverPictureUrl,
    profilePictureUrl = profilePictureUrl,
    contactFields = contactFields?.mapNotNull { it.toModelContactField() } ?: emptyList(),
    profileFields = profileFields?.mapNotNull { it.toModelProfileField() } ?: emptyList(),
    organizationChart = organizationChart?.toModelOrganizationChart()
)
