package com.calvinor.android.features.search;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;

public final class SearchFilterInjectors {
    /**
     * Sets the fragment's languageProvider field, despite the method name.
     */
    public static void injectSession(SearchFragment searchFragment, LanguageProvider languageProvider) {
        searchFragment.languageProvider = languageProvider;
    }

    /**
     * Sets the fragment's trackingManager field, despite the method name.
     */
    public static void injectRemoteConfig(SearchFragment searchFragment, TrackingManager trackingManager) {
        searchFragment.trackingManager = trackingManager;
    }
}
