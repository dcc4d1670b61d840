/*
 * Assigns a LanguageProvider to a CommunityFilterTagFragment's languageProvider field, which
 * therefore cannot be private.
 */
package com.calvinor.android.features.community.ui.filter;

import com.calvinor.android.util.LanguageProvider;

public final class FilterPanelFieldInjector {

    public static final void setHelper(CommunityFilterTagFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }
}
