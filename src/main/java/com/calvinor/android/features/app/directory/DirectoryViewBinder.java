package com.calvinor.android.features.app.directory;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;

/**
 * Each setter assigns one injected field directly on the view fragment.
 */
public final class DirectoryViewBinder {
    public static void setViewLanguageProvider(AppDirectoryFragment2 appDirectoryViewFragment,  LanguageProvider languageProvider) {
        appDirectoryViewFragment.languageProvider = languageProvider;
    }

    public static void setViewTracker(AppDirectoryFragment2 appDirectoryViewFragment, TrackingManager trackingManager) {
        appDirectoryViewFragment.trackingManager = trackingManager;
    }
}
