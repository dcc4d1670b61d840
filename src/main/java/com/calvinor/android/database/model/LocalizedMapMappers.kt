package com.calvinor.android.database.model

import com.calvinor.android.common2.LocalizedString

/**
 * The map is built in the order languages yields, and linkedMapOf keeps that order on storage.
 */
internal fun LocalizedString.toDb(): DbLocalizedString =
    DbLocalizedString(
        languages.associateWithTo(linkedMapOf()) { language ->
            getTranslation(language)
        }
    )

/**
 * The stored map is passed straight to the model constructor.
 */
internal fun DbLocalizedString.toModel() =
    LocalizedString(localizedString)
