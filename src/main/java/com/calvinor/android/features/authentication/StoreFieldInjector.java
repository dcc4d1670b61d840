/*
 * Static setter that stores the given LanguageProvider in the TermsFragment's languageProvider
 * field, which must be visible from this package.
 */
package com.calvinor.android.features.authentication;

import com.calvinor.android.util.LanguageProvider;

public final class StoreFieldInjector {
    public static void injectStore(TermsFragment termsFragment, LanguageProvider languageProvider) {
        termsFragment.languageProvider = languageProvider;
    }
}
