package com.calvinor.android.database.model

import com.calvinor.android.common2.LocalizedText

/**
 * Direct field copy; lang, value and translations pass through unchanged.
 */
internal fun LocalizedText.toDbLocalizedString2(): DbLocalizedString2 =
    DbLocalizedString2(lang, value, translations)

/**
 * Inverse of toDbLocalizedString2, field for field.
 */
internal fun DbLocalizedString2.toModelLocalizedValue(): LocalizedText =
    LocalizedText(lang, value, translations)
