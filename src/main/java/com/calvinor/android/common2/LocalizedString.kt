/*
 * Holds text for each language code and resolves it against a LanguageProvider's order of
 * preference. The Builder collects entries in a LinkedHashMap, and build() copies them in
 * insertion order, so later builder calls leave built strings unchanged.
 */
package com.calvinor.android.common2

import com.calvinor.android.util.LanguageProvider
import kotlin.jvm.JvmStatic

data class LocalizedString(
    /**
     * [Map<String, String?>] containing the [LocalizedString]'s different translations, where the key is the language code.
     */
    private val translations: Map<String, String?>
) {
    constructor() : this(emptyMap())

    /**
     * Null or empty values are skipped. If no provider language matches, the first non-empty value
     * in map order is used, or null if there is none. For example, languages [de, en] with {de:"",
     * en:"Hi"} gives "Hi".
     */
    fun resolve(languageProvider: LanguageProvider?): String? {
        if (translations.isEmpty()) return null
        return languageProvider?.getLanguages()?.map { translations[it] }?.firstOrNull { !it.isNullOrEmpty() }
            ?.takeIf { it.isNotEmpty() }
            ?: translations.values.firstOrNull { !it.isNullOrEmpty() }
    }
    /**
     * Get translation according to the given language
     */
    fun getTranslation(language: String) = translations[language]

    fun getLanguages(): List<String> {
        return translations.keys.toList()
    }

    fun getTranslations(): Map<String, String?> {
        return translations
    }

    /**
     * An empty string counts as missing, just as resolve skips it.
     */
    fun hasTranslation(language: String) = !getTranslation(language).isNullOrEmpty()

    class Builder {
        private val translations = LinkedHashMap<String, String?>()

        fun addTranslation(language: String, text: String?): Builder {
            translations[language] = text
            return this
        }

        // Stores the text under the provider's current language, replacing any earlier entry for
        // that language.
        fun addTextForLanguage(languageProvider: LanguageProvider, text: String): Builder {
            return this.addTranslation(languageProvider.getCurrentLanguage(), text)
        }

        fun build(): LocalizedString {
            return LocalizedString(translations.toMap())
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
