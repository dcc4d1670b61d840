/*
 * Sets an AppDirectoryActivity's languageProvider field directly from a static call, with no check
 * on the value.
 */
package com.calvinor.android.features.app.directory;

import com.calvinor.android.util.LanguageProvider;

public final class AppDirectoryActivityBinder {
    public static void setActivityLanguageProvider(AppDirectoryActivity appDirectoryActivity, LanguageProvider languageProvider) {
        appDirectoryActivity.languageProvider = languageProvider;
    }
}
