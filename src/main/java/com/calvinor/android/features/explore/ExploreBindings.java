/*
 * Members-injection helper that writes a LanguageProvider straight into ExploreFragment's
 * languageProvider field.
 */
package com.calvinor.android.features.explore;

import com.calvinor.android.util.LanguageProvider;

public final class ExploreBindings {
    public static void setLanguageProvider(ExploreFragment exploreFragment, LanguageProvider languageProvider) {
        exploreFragment.languageProvider = languageProvider;
    }
}
