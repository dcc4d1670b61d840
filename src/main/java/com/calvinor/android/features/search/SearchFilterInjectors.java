/*
 * Assigns each injected dependency straight into a field of a SearchFragment, one static method
 * per field. No method checks its argument, so a null is stored as given and any earlier value is
 * overwritten. The target fields must be reachable from this package for these assignments to
 * compile.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class SearchFilterInjectors {
    public static void injectLanguageProvider(SearchFragment searchFragment, LanguageProvider languageProvider) {
        searchFragment.languageProvider = languageProvider;
    }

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
