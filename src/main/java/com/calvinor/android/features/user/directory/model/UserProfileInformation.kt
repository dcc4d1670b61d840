/*
 * Profile entry with an id and optional localized title, subtitle and url.
 */
package com.calvinor.android.features.user.directory.model

import com.calvinor.android.common2.LocalizedText

data class UserProfileInformation(
    val id: String,
    val title: LocalizedText?,
    val subtitle: LocalizedText?,
    val url: String?
)
