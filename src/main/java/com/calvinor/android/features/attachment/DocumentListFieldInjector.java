/*
 * Assigns injected values to a DocumentListFragment: each method takes the fragment and one value
 * and stores the value in the same-named field, which therefore must be visible from this package.
 */
package com.calvinor.android.features.attachment;

import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * Static setters that write each injected field of a DocumentListFragment directly.
 */
public final class DocumentListFieldInjector {
    /**
     * No check is made; whatever is passed, null included, is stored, and a second call overwrites
     * the first.
     */
    public static void injectDateTimeFormatProvider(DocumentListFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
        instance.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    public static void injectLanguageProvider(DocumentListFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    public static void injectPicasso(DocumentListFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void injectCartViewModelFactory(DocumentListFragment instance, CartViewModel.Factory cartViewModelFactory) {
        instance.cartViewModelFactory = cartViewModelFactory;
    }
}
