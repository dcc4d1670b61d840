/*
 * Assigns injected values to a MediaPickerCartFragment: each method takes the fragment and one
 * value and stores the value in the same-named field, which therefore must be visible from this
 * package.
 */
package com.calvinor.android.features.attachment;

import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * Static setters that write each injected field of a MediaPickerCartFragment directly.
 */
public final class CartMembersInjector {
    /**
     * No check is made; whatever is passed, null included, is stored, and a second call overwrites
     * the first.
     */
    public static void injectDateTimeFormatProvider(MediaPickerCartFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
        instance.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    public static void injectLanguageProvider(MediaPickerCartFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    public static void injectPicasso(MediaPickerCartFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void injectCartViewModelFactory(MediaPickerCartFragment instance, CartViewModel.Factory cartViewModelFactory) {
        instance.cartViewModelFactory = cartViewModelFactory;
    }
}
