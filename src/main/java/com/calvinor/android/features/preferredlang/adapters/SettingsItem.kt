/*
 * One SettingsAdapter row: the type sets both the title and the tap result, and the subtitle may
 * be null.
 */
package com.calvinor.android.features.preferredlang.adapters

import com.calvinor.android.features.preferredlang.PreferredLanguageContent

data class SettingsItem(
    val type: PreferredLanguageContent,
    val subtitle: String?
)
