/*
 * Static setters, one per dependency, that write six injected values straight into a
 * SavePostFragment's fields. They let injection code outside the fragment fill those fields, so
 * the fields must stay reachable from this package. None of them checks for null; each setter
 * overwrites whatever the field held before.
 */
package com.calvinor.android.features.community.savepost;

import com.calvinor.android.content.Clock;
import com.calvinor.android.features.community.images.VisibilityConstants;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class SavePostFieldInjector {
    public static void setDateTimeFormatProvider(SavePostFragment savePostFragment, DateTimeFormatProvider dateTimeFormatProvider) {
        savePostFragment.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    public static void setLanguageProvider(SavePostFragment savePostFragment, LanguageProvider languageProvider) {
        savePostFragment.languageProvider = languageProvider;
    }

    public static void setPicasso(SavePostFragment savePostFragment, Picasso picasso) {
        savePostFragment.picasso = picasso;
    }

    public static void setVisibilityConstants(SavePostFragment savePostFragment, VisibilityConstants visibilityConstants) {
        savePostFragment.visibilityConstants = visibilityConstants;
    }

    /**
     * The Clock is stored in the fragment field named timeProvider, not in a field named clock.
     */
    public static void setTimeProvider(SavePostFragment savePostFragment, Clock clock) {
        savePostFragment.timeProvider = clock;
    }

    public static void setTrackingManager(SavePostFragment savePostFragment, TrackingManager trackingManager) {
        savePostFragment.trackingManager = trackingManager;
    }
}
