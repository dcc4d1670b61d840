/*
 * Static setters that assign a LanguageProvider and a TrackingManager directly to an
 * AppDirectoryListFragment's fields; nothing is checked, so null is stored as given.
 */
package com.calvinor.android.features.app.directory;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;

public final class DirectoryViewBinder {
    public static void setViewLanguageProvider(AppDirectoryListFragment appDirectoryViewFragment,  LanguageProvider languageProvider) {
        appDirectoryViewFragment.languageProvider = languageProvider;
    }

    public static void setViewTracker(AppDirectoryListFragment appDirectoryViewFragment, TrackingManager trackingManager) {
        appDirectoryViewFragment.trackingManager = trackingManager;
    }
}
