/*
 * Stores a list for each language code and picks the best one for a LanguageProvider.
 */
package com.calvinor.android.common2

import com.calvinor.android.util.LanguageProvider

data class LocalizedList<T>(
    private val translations: LinkedHashMap<String, List<T>>
) {
    fun findTranslation(languageProvider: LanguageProvider?): List<T>? {
        if (translations.isEmpty()) return null
        // The provider's languages are tried in order and the first non-empty list wins; with no
        // match or a null provider, the first non-empty list in insertion order is used, else
        // null.
        return languageProvider?.languages?.map { translations[it] }?.firstOrNull { !it.isNullOrEmpty() }
            ?.takeIf { it.isNotEmpty() }
            ?: translations.values.firstOrNull { it.isNotEmpty() }
    }

    fun setTranslation(language: String, translation: List<T>) {
        translations[language] = translation
    }
}
