/*
 * Static setters that write a LanguageProvider, a Picasso instance and a TrackingManager straight
 * into an AppDirectoryFragment's fields, one field per method.
 */
package com.calvinor.android.features.app.directory;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class DirectoryFragmentBinder {
    public static void setFragmentLanguageProvider(AppDirectoryFragment appDirectoryFragment, LanguageProvider languageProvider) {

         appDirectoryFragment.languageProvider = languageProvider;
    }

    /**
     * Only assigns; the fragment keeps whatever instance is passed, including null.
     */
    public static void setFragmentPicasso(AppDirectoryFragment appDirectoryFragment, Picasso picasso) {
        appDirectoryFragment.picasso
                = picasso;
    }

    public static void setFragmentTracker(AppDirectoryFragment appDirectoryFragment, TrackingManager trackingManager) {
        appDirectoryFragment.trackingManager = trackingManager;
    }
}
