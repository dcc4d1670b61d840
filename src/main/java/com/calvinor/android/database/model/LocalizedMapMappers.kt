package com.calvinor.android.database.model

import com.calvinor.android.common2.LocalizedString

/**
 * The map is built in the order getLanguages yields, and linkedMapOf keeps that order on storage;
 * a language without a translation is left out.
 */
internal fun LocalizedString.toDb(): DbLocalizedString =
    DbLocalizedString(
        getLanguages().mapNotNull { language ->
            getTranslation(language)?.let { language to it }
        }.toMap(linkedMapOf())
    )

/**
 * The stored map is passed straight to the model constructor.
 */
internal fun DbLocalizedString.toModel() =
    LocalizedString(localizedString)
