/*
 * What the language screen renders; preferredLanguage is null when the owner has none stored.
 */
package com.calvinor.android.features.preferredlang.p

import com.calvinor.android.features.preferredlang.store2.PreferredLanguageState

data class PreferredLanguageScreenState(
    val availableLanguages: List<String>,
    val state: PreferredLanguageState,
    val preferredLanguage: PreferredLanguage?
)
