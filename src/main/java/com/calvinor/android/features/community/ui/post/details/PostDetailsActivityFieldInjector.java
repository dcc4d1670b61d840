/*
 * Assigns the given LanguageProvider to the languageProvider field of a PostDetailsActivity, with
 * no null check.
 */
package com.calvinor.android.features.community.ui.post.details;

import com.calvinor.android.util.LanguageProvider;

public final class PostDetailsActivityFieldInjector {
    public static void injectActivityField(PostDetailsActivity instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }
}
