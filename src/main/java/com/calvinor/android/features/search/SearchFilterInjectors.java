package com.calvinor.android.features.search;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class SearchFilterInjectors {
    /**
     * Sets the fragment's languageProvider field, despite the method name.
     */
    public static void injectLanguageProvider(SearchFragment searchFragment, LanguageProvider languageProvider) {
        searchFragment.languageProvider = languageProvider;
    }

    /**
     * Sets the fragment's trackingManager field, despite the method name.
     */
    public static void injectTrackingManager(SearchFragment searchFragment, TrackingManager trackingManager) {
        searchFragment.trackingManager = trackingManager;
    }

    public static void injectDateTimeFormatProvider(SearchFragment searchFragment, DateTimeFormatProvider dateTimeFormatProvider) {
        searchFragment.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    public static void injectPicasso(SearchFragment searchFragment, Picasso picasso) {
        searchFragment.picasso = picasso;
    }

    public static void injectUserNameFormatter(SearchFragment searchFragment, UserNameFormatter userNameFormatter) {
        searchFragment.userNameFormatter = userNameFormatter;
    }
}
