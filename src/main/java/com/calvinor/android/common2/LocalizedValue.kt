package com.calvinor.android.common2

import com.calvinor.android.util.LanguageProvider

/**
 * Represents a localized strings which contains a main value for setting language [lang] and other values
 * associated to locales.
 */
data class LocalizedValue(
    val lang: String,
    val value: String,
    val translations: LinkedHashMap<String, String>?,
) {
    /**
     * Resolves to the appropriate text marked for the corresponding language or country with fallback options:
     * - Returns value if the [languageProvider] Locale language is the same as [lang]
     * - Returns correct translation for known languages of the user based on device languages
     * - Fallback: Returns first non-empty translation from unknown languages
     * - Fallback: Returns [value] if [translations] is null or empty and [value] is not blank, else null
     */
    fun resolveFromLanguageCodes(languageProvider: LanguageProvider): String? {
        // With no translations the main value is the only candidate; a blank main value yields
        // null rather than an empty string.
        if (translations.isNullOrEmpty()) return if (value.isNotBlank()) value else null
        // Device languages are tried in order, so the first one with a non-empty text wins; the
        // main value stands in for the language equal to lang.
        val defaultTranslation = languageProvider.languages.map { availableLanguage ->
            if (availableLanguage == lang) {
                value
            } else {
                translations[availableLanguage]
            }
        }.firstOrNull { !it.isNullOrEmpty() }
        // No device language matched, so fall back to the first non-empty translation in map
        // insertion order, which LinkedHashMap keeps.
        return if (defaultTranslation.isNullOrEmpty()) {
            translations.values.firstOrNull {
                !it.isNullOrEmpty()
            }
        } else {
            defaultTranslation
        }
    }

    /**
     * Resolves to the appropriate text marked for the corresponding language or country with fallback options:
     * - Returns value if the [languageProvider] Locale language is the same as [lang]
     * - Returns correct translation for known languages of the user based on [Locale]
     * - Fallback: Returns first non-empty translation from unknown languages
     * - Fallback: Returns [value] if [translations] is null or empty and [value] is not blank, else null
     */
    fun resolveFromLocales(languageProvider: LanguageProvider): String? {
        if (translations.isNullOrEmpty()) return if (value.isNotBlank()) value else null
        // Same as resolveFromLanguageCodes, but only the language part of each locale is compared,
        // so "fr-CA" and "fr-FR" both match "fr".
        val defaultTranslation = languageProvider.locales.map { availableLocale ->
            val availableLanguage = availableLocale.language
            if (availableLanguage == lang) {
                value
            } else {
                translations[availableLanguage]
            }
        }.firstOrNull { !it.isNullOrEmpty() }
        // Without a match the main value is never returned here; only translations are considered.
        return if (defaultTranslation.isNullOrEmpty()) {
            translations.values.firstOrNull {
                !it.isNullOrEmpty()
            }
        } else {
            defaultTranslation
        }
    }
}
