package com.calvinor.android.http.model

import java.util.LinkedHashMap

/**
 * Map containing every translation of a field, keyed by language tag.
 */
data class ApiTranslations(
    val data: LinkedHashMap<String, String>
) {

    companion object {

        /**
         * Create a builder of translations.
         *
         * @return the builder
         */
        fun create(): ApiTranslationsBuilder {
            return ApiTranslationsBuilder()
        }
    }

    /**
     * Get the translation for a given language tag.
     * 
     * @param language the language tag of the translation to retrieve
     * @return the translation for the given language tag or null if not found
     */
    fun getTranslation(language: String): String? {
        return data[language]
    }

    /**
     * Get all the languages supported by this translations.
     * 
     * @return all the language tags for which translations are known.
     */
    fun getLanguages() = data.keys

    /**
     * A builder for the [ApiTranslations].
     */
    class ApiTranslationsBuilder {
        /**
         * LinkedHashMap keeps insertion order, so languages are written back in the order they
         * were put.
         */
        private val data = LinkedHashMap<String, String>()

        /**
         * Put a translation in the builder.
         *
         * @param language the language tag of the translation
         * @param value the translation value, ignored when null
         * @return the same builder instance
         */
        fun put(language: String, value: String?): ApiTranslationsBuilder {
            // A null value leaves any earlier translation for that language untouched instead of
            // removing it.
            if (value != null) {
                data[language] = value
            }
            return this
        }

        /**
         * Build the translations.
         *
         * @return the translations
         */
        fun build(): ApiTranslations {
            // The built translations share this map, so later put calls on the same builder also
            // change them.
            return ApiTranslations(data)
        }
    }
}
