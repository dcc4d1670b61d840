package com.calvinor.android.features.preferredlang.db

import com.calvinor.android.support.capitalize
import java.util.Locale

/**
 * Returns null instead of throwing when Locale construction hits a NullPointerException; other
 * codes yield their locale display name, capitalized.
 */
internal fun String.langCodeToText() =
    try {
        // Region-specific codes need an explicit country to get the right display name
        val locale = when {
            equals("pt_br", ignoreCase = true) -> Locale("pt", "br")
            equals("zh_tw", ignoreCase = true) -> Locale("zh", "tw")
            equals("zh_cn", ignoreCase = true) -> Locale("zh", "cn")
            else -> Locale(this)
        }
        // displayName is localized to the device's default locale, so sort order follows it.
        locale.displayName.capitalize()
    } catch (e: NullPointerException) {
        null
    }
