/*
 * Static setters that write FeedFragment's dependency fields directly, one field per method. The
 * method and parameter names do not match the fields they fill: each argument goes into the field
 * of its own type. For example, injectEventBus stores a MarkdownRenderer in markdown.
 */
package com.calvinor.android.features.community.ui.feed;

import com.calvinor.android.content.Clock;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * Sets the injected fields of {@link FeedFragment}.
 */
public final class FeedFieldInjector {
    public static void injectConfig(FeedFragment target,
            DateTimeFormatProvider config) {
        // Stores the DateTimeFormatProvider in dateTimeFormatProvider.
        target.dateTimeFormatProvider = config;
    }

    public static void injectSessionTracker(FeedFragment target,
            LanguageProvider sessionTracker) {
        target.languageProvider = sessionTracker;
    }

    public static void injectEventBus(FeedFragment target,
            MarkdownRenderer eventBus) {
        // Stores the MarkdownRenderer in markdown.
        target.markdown = eventBus;
    }

    public static void injectAuthManager(FeedFragment target,
            AuthenticationRepository authManager) {
        // Stores the AuthenticationRepository in sessionManager.
        target.sessionManager = authManager;
    }

    public static void injectPicasso(FeedFragment target,
            Picasso picasso) {
        target.picasso = picasso;
    }

    public static void injectNavigator(FeedFragment target,
            Clock navigator) {
        // Stores the Clock in timeProvider.
        target.timeProvider = navigator;
    }
}
