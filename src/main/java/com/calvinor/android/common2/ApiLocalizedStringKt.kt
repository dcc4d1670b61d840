/*
 * Maps an API localized value into LocalizedValue, copying lang and value as they are.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.ApiLocalizedValue

/**
 * A null translations wrapper gives null translations, not an empty map.
 */
fun ApiLocalizedValue.toModel() =
    LocalizedValue(
        lang = lang,
        value = value,
        translations = translations?.data,
    )

/**
 * The mappers' name for [toModel].
 */
fun ApiLocalizedValue.toLocalizedText(): LocalizedText = toModel()
