package com.calvinor.android.util;

import java.util.Locale;

/**
 * Holds the fallback locale, {@link Locale#ENGLISH}.
 */
public final class FallbackLanguage {

    private static final Locale defaultLocale = Locale.ENGLISH;

    /**
     * English is used whenever no better locale is available.
     */
    public static final Locale getDefaultLocale() {
        return defaultLocale;
    }
}
