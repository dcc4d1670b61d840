/*
 * Static setters that each write one dependency straight into a FeedActivity field, so those
 * fields must be visible from this package.
 */
package com.calvinor.android.features.community.ui.feed;

import com.calvinor.android.features.base.configuration.MobileConfigurationRepository;
import com.calvinor.android.util.LanguageProvider;

/**
 * Sets the injected fields of {@link FeedActivity}.
 */
public final class FeedActivityFieldInjector {
    public static void injectTracker(FeedActivity target,
            LanguageProvider tracker) {
        // The LanguageProvider argument is stored in languageProvider.
        target.languageProvider = tracker;
    }

    public static void injectSessionStore(FeedActivity target,
            MobileConfigurationRepository sessionStore) {
        // The MobileConfigurationRepository argument is stored in mobileConfigurationUseCase.
        target.mobileConfigurationUseCase = sessionStore;
    }
}
