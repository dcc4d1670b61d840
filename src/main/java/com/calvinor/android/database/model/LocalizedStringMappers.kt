/*
 * Converts LocalizedText to DbLocalizedValue and back by passing lang, value and translations
 * straight across in that order.
 */
package com.calvinor.android.database.model

import com.calvinor.android.common2.LocalizedText

internal fun LocalizedText.toDbLocalizedValue(): DbLocalizedValue =
    DbLocalizedValue(lang, value, translations)

/**
 * Inverse of toDbLocalizedValue, field for field.
 */
internal fun DbLocalizedValue.toModelLocalizedValue(): LocalizedText =
    LocalizedText(lang, value, translations)
