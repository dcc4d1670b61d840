/*
 * Each static method assigns one dependency directly to a field of the given PostDetailsFragment,
 * so those fields need package-level or wider access. Nothing checks for null or guards against a
 * second call.
 */
package com.calvinor.android.features.community.ui.post.details;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.content.Clock;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.squareup.picasso.Picasso;

/**
 * Sets the injected dependencies on the fields of a {@link PostDetailsFragment}.
 */
public final class PostDetailsFragmentFieldInjector {
    public static void injectDateTimeFormatProvider(PostDetailsFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
        instance.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    public static void injectLanguageProvider(PostDetailsFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    /**
     * The MarkdownRenderer is stored in the field named markdown.
     */
    public static void injectMarkdownRenderer(PostDetailsFragment instance, MarkdownRenderer markdownRenderer) {
        instance.markdown = markdownRenderer;
    }

    public static void injectPicasso(PostDetailsFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    /**
     * The Clock is stored in the field named timeProvider.
     */
    public static void injectClock(PostDetailsFragment instance, Clock clock) {
        instance.timeProvider = clock;
    }

    /**
     * The UserNameFormatter is stored in the field named userImageUrlBuilder.
     */
    public static void injectUserNameFormatter(PostDetailsFragment instance, UserNameFormatter userNameFormatter) {
        instance.userImageUrlBuilder = userNameFormatter;
    }
}
