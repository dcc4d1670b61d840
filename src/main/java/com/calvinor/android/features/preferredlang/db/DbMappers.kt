/*
 * Converts PreferredLanguage to and from its database row; the owner id is supplied only when
 * writing the row.
 */
package com.calvinor.android.features.preferredlang.db

import com.calvinor.android.features.preferredlang.p.PreferredLanguage

internal fun PreferredLanguage.toDb(ownerId: String): DbPreferredLanguage =
    DbPreferredLanguage(
        owner_id = ownerId,
        content_lang = contentLang
    )

internal fun DbPreferredLanguage.toModel(): PreferredLanguage =
    PreferredLanguage(
        contentLang = content_lang
    )
