/*
 * Writes dependencies straight into a CommunityFilterFragment's languageProvider and
 * trackingManager fields; each setter assigns one field, so neither field can be private.
 */
package com.calvinor.android.features.community.ui.filter;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;

public final class FilterFieldInjector {

    public static final void setHelper(CommunityFilterFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    public static final void setAnalytics(CommunityFilterFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
