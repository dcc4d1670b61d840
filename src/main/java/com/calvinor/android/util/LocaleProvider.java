package com.calvinor.android.util;

import android.os.LocaleList;

import java.util.Locale;

/**
 * A provider of locale data.
 */
public interface LocaleProvider {
    /**
     * Returns the preferred {@link Locale} for user interface operations.
     * For more details see {@link Locale.Category#DISPLAY}.
     *
     * @return The default Locale for Display.
     */
    Locale getDisplayLocale();

    /**
     * Returns the preferred {@link Locale} for user data formatting operations.
     * For more details see {@link Locale.Category#FORMAT}.
     *
     * @return The default Locale for Format.
     */
    Locale getFormatLocale();

    /**
     * Returns the user's preferred locale list.
     *
     * @return The user's preferred locale list.
     *
     * @see LocaleList#getAdjustedDefault()
     */
    LocaleList getLocaleList();
}
