/*
 * One profile attribute of a user in an organization, with an optional single localized value, an
 * optional list of values, a title, an icon and an editable flag.
 */
package com.calvinor.android.features.user.directory.model

import com.calvinor.android.common2.LocalizedText

data class ProfileField(
    val id: String,
    val organizationId: String,
    val userId: String,
    val type: FieldType,
    val metadataLibraryId: String?,
    val value: LocalizedText?,
    val values: List<LocalizedText>?,
    val title: LocalizedText?,
    val iconUrl: String?,
    val editable: Boolean
)
