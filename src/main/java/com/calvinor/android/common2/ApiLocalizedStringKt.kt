package com.calvinor.android.common2

import com.calvinor.android.http.model.ApiLocalizedString2

/**
 * A null translations wrapper gives a null map, which the resolvers treat like an empty one.
 */
fun ApiLocalizedString2.toModel() =
    LocalizedValue(
        lang = lang,
        value = value,
        translations = translations?.data,
    )

/**
 * The mappers' name for [toModel].
 */
fun ApiLocalizedString2.toLocalizedText(): LocalizedText = toModel()
