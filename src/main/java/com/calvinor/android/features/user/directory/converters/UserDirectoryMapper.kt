/*
 * Converts API user-directory models into the app's model types, with one top-level function per
 * type. toUserProfile is the entry point for a full profile: it maps each contact and profile
 * field, drops those whose type has no model equivalent, and maps the organization chart
 * recursively. Each chart node carries a UserSimple built by toUserSimple. Missing booleans become
 * false, blank image URLs become null, and missing field lists become empty, so code using the
 * models needs fewer null checks.
 */
package com.calvinor.android.features.user.directory.converters

import com.calvinor.android.common2.toLocalizedText
import com.calvinor.android.features.user.directory.model.ContactField
import com.calvinor.android.features.user.directory.model.OrganizationChart
import com.calvinor.android.features.user.directory.model.ProfileField
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.features.user.directory.model.NameFormattingKt.buildFullName
import com.calvinor.android.http.model.ApiContactField
import com.calvinor.android.http.model.ApiOrganizationChart
import com.calvinor.android.http.model.ApiProfileField
import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.ApiUserSimple
import com.calvinor.android.features.user.directory.data.model.ApiContactType as ContactType
import com.calvinor.android.features.user.directory.data.model.ApiFieldType as FieldType

/** Returns null for a null or blank value. */
private fun String?.orNull(): String? = if (isNullOrBlank()) null else this

/**
 * Returns null when the API type has no model equivalent. The elvis return inside the argument
 * list leaves the function before the constructor runs, which lets toUserProfile's mapNotNull drop
 * the entry.
 */
fun toContactField(apiContactField: ApiContactField): ContactField? {
    return ContactField(
        id = apiContactField.id,
        organizationId = apiContactField.organizationId,
        userId = apiContactField.userId,
        type = toContactType(apiContactField.type) ?: return null,
        contactId = apiContactField.contactId,
        url = apiContactField.url,
        title = apiContactField.title?.toLocalizedText(),
        iconUrl = apiContactField.iconUrl.orNull(),
        preferredContact = apiContactField.preferredContact ?: false,
        editable = apiContactField.editable ?: false,
    )
}

/**
 * Maps the five supported contact types one-to-one by name. Null and any other value give null,
 * which makes toContactField discard the field.
 */
fun toContactType(contactType: ContactType?): com.calvinor.android.features.user.directory.model.ContactType? {
    return when (contactType) {
        ContactType.CHAT -> com.calvinor.android.features.user.directory.model.ContactType.CHAT
        ContactType.EMAIL -> com.calvinor.android.features.user.directory.model.ContactType.EMAIL
        ContactType.MOBILE_PHONE -> com.calvinor.android.features.user.directory.model.ContactType.MOBILE_PHONE
        ContactType.PHONE -> com.calvinor.android.features.user.directory.model.ContactType.PHONE
        ContactType.WEBSITE -> com.calvinor.android.features.user.directory.model.ContactType.WEBSITE
        else -> null
    }
}

/**
 * Maps the node and all its reports recursively, so a chart nested three levels deep yields three
 * levels of OrganizationChart. The next cursor is kept only when hasMoreReport is exactly true.
 * With hasMoreReport null or false, a cursor sent by the server is dropped, so a non-null
 * nextCursor here implies the server reported more reports.
 */
fun toOrganizationChart(apiOrganizationChart: ApiOrganizationChart): OrganizationChart =
    OrganizationChart(
        user = toUserSimple(apiOrganizationChart.user),
        isSelf = apiOrganizationChart.isSelf ?: false,
        reports = apiOrganizationChart.reports?.map { toOrganizationChart(it) } ?: emptyList(),
        nextCursor = if (apiOrganizationChart.hasMoreReport == true) apiOrganizationChart.nextCursor else null,
    )

/**
 * Like toContactField, this returns null for an unmapped type. Unlike the lists in toUserProfile,
 * a null values list stays null here rather than becoming empty, and each entry is localized
 * separately.
 */
fun toProfileField(apiProfileField: ApiProfileField): ProfileField? {
    return ProfileField(
        id = apiProfileField.id,
        organizationId = apiProfileField.organizationId,
        userId = apiProfileField.userId,
        type = toProfileFieldType(apiProfileField.type) ?: return null,
        metadataLibraryId = apiProfileField.metadataLibraryId,
        value = apiProfileField.value?.toLocalizedText(),
        values = apiProfileField.values?.map { it.toLocalizedText() },
        title = apiProfileField.title?.toLocalizedText(),
        iconUrl = apiProfileField.iconUrl.orNull(),
        editable = apiProfileField.editable ?: false,
    )
}

/**
 * Maps six API field types to the model type of the same name; anything else, including null,
 * yields null.
 */
fun toProfileFieldType(fieldType: FieldType?): com.calvinor.android.features.user.directory.model.FieldType? {
    return when (fieldType) {
        FieldType.DATE -> com.calvinor.android.features.user.directory.model.FieldType.DATE
        FieldType.FLOAT -> com.calvinor.android.features.user.directory.model.FieldType.FLOAT
        FieldType.INT -> com.calvinor.android.features.user.directory.model.FieldType.INT
        FieldType.LINK -> com.calvinor.android.features.user.directory.model.FieldType.LINK
        FieldType.LONG_TEXT -> com.calvinor.android.features.user.directory.model.FieldType.LONG_TEXT
        FieldType.TEXT -> com.calvinor.android.features.user.directory.model.FieldType.TEXT
        else -> null
    }
}

/**
 * If the API sends three contact fields and one has an unmapped type, contactFields ends up with
 * two entries. A missing organization chart stays null, while missing field lists become empty.
 */
fun toUserProfile(apiUserProfile: ApiUserProfile): UserProfile =
    UserProfile(
        id = apiUserProfile.id,
        organizationId = apiUserProfile.organizationId,
        email = apiUserProfile.email,
        fullName = buildFullName(apiUserProfile.fullName, apiUserProfile.firstName, apiUserProfile.lastName),
        firstName = apiUserProfile.firstName,
        lastName = apiUserProfile.lastName,
        departmentName = apiUserProfile.departmentName,
        jobTitle = apiUserProfile.jobTitle,
        localisationName = apiUserProfile.localisationName,
        coverPictureUrl = apiUserProfile.coverPictureUrl.orNull(),
        profilePictureUrl = apiUserProfile.profilePictureUrl.orNull(),
        contactFields = apiUserProfile.contactFields?.mapNotNull { toContactField(it) } ?: emptyList(),
        profileFields = apiUserProfile.profileFields?.mapNotNull { toProfileField(it) } ?: emptyList(),
        organizationChart = apiUserProfile.organizationChart?.let { toOrganizationChart(it) },
    )

/**
 * Builds the reduced user view used here for chart nodes. It applies the same name and
 * profile-picture handling as toUserProfile but has no cover picture or fields.
 */
fun toUserSimple(apiUserSimple: ApiUserSimple): UserSimple =
    UserSimple(
        id = apiUserSimple.id,
        organizationId = apiUserSimple.organizationId,
        email = apiUserSimple.email,
        fullName = buildFullName(apiUserSimple.fullName, apiUserSimple.firstName, apiUserSimple.lastName),
        firstName = apiUserSimple.firstName,
        lastName = apiUserSimple.lastName,
        departmentName = apiUserSimple.departmentName,
        jobTitle = apiUserSimple.jobTitle,
        localisationName = apiUserSimple.localisationName,
        profilePictureUrl = apiUserSimple.profilePictureUrl.orNull(),
    )
