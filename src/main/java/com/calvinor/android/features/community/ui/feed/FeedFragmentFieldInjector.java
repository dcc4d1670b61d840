/*
 * Assigns each injected collaborator of a FeedFragment through its own static method, one field
 * per method, writing the field directly. The methods are independent of each other and may run in
 * any order, but a field stays unset until its own method has run.
 */
package com.calvinor.android.features.community.ui.feed;

import com.calvinor.android.content.Clock;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * Static setters that write each injected field of a FeedFragment directly.
 */
public final class FeedFragmentFieldInjector {
    public static void injectAuthStateMachine(FeedFragment instance, AuthenticationRepository sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectLanguageProvider(FeedFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    public static void injectAppConfiguration(FeedFragment instance, MarkdownRenderer markdown) {
        instance.markdown = markdown;
    }

    public static void injectLocaleHelper(FeedFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
        instance.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    /**
     * The argument is stored as it is; a null Picasso leaves the fragment's field null.
     */
    public static void injectPicasso$app_release(FeedFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void injectNavigator$app_release(FeedFragment instance, Clock timeProvider) {
        instance.timeProvider = timeProvider;
    }
}
