/*
 * Assigns dependencies straight into SaveCommentFragment fields, one field per static method; the
 * parameter type of each method, not its name, shows which field it fills.
 */
package com.calvinor.android.comments.composer.viewmodel;

import com.calvinor.android.content.Clock;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * The fields must be visible from this package, because they are set directly with no setter and
 * no null check.
 */
public final class FieldInjector {
    public static void injectSettings(SaveCommentFragment fragment, DateTimeFormatProvider dateTimeFormatProvider) {
        fragment.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    public static void injectTracker(SaveCommentFragment fragment, LanguageProvider languageProvider) {
        fragment.languageProvider = languageProvider;
    }

    public static void injectImageLoader(SaveCommentFragment fragment, Picasso picasso) {
        fragment.picasso = picasso;
    }

    public static void injectContentStore(SaveCommentFragment fragment, Clock clock) {
        fragment.timeProvider = clock;
    }

    public static void injectSession(SaveCommentFragment fragment, TrackingManager trackingManager) {
        fragment.trackingManager = trackingManager;
    }
}
