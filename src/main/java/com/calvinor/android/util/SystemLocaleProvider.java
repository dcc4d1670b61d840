/*
 * Reads locales from the Java default locale settings, using the per-category defaults on Nougat
 * or later and the single default otherwise, and takes the locale list from
 * LocaleList.getAdjustedDefault.
 */
package com.calvinor.android.util;

import android.os.LocaleList;

import java.util.Locale;

/**
 * A LocaleProvider implementation that delegates to the Android system and supports older Android API.
 */
public final class SystemLocaleProvider implements LocaleProvider {

    @Override
    public Locale getDisplayLocale() {
        // Locale.Category exists only from API 24, so the version check guards this call.
        if (FeatureFlags.isNougatOrLater()) {
            return Locale.getDefault(Locale.Category.DISPLAY);
        }

        return Locale.getDefault();
    }


    @Override
    public Locale getFormatLocale() {
        if (FeatureFlags.isNougatOrLater()) {
            return Locale.getDefault(Locale.Category.FORMAT);
        }
        return Locale.getDefault();
    }

    @Override
    public LocaleList getLocaleList() {
        return LocaleList.getAdjustedDefault();
    }
}
