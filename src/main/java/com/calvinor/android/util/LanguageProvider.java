package com.calvinor.android.util;

import java.util.List;
import java.util.Locale;

/**
 * Interface for language preferences.
 */
public interface LanguageProvider {

    /**
     * @return the current language used.
     */
    String getCurrentLanguage();

    /** Same as getCurrentLanguage, under the name the request builders call. */
    default String currentLanguage() {
        return getCurrentLanguage();
    }

    /**
     * @return all languages available.
     */
    List<String> getLanguages();

    /**
     * @return all locales available.
     */
    List<Locale> getLocales();

    /**
     * Resets the language preferences.
     */
    void reset();

}
