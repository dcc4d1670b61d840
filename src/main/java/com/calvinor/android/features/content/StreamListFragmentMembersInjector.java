/*
 * Five static setters, one per injected field of StreamListFragment. Each writes its argument
 * straight into the package-visible field, and the fragment's injection on first attach calls them
 * before its views are built.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;
import com.squareup.picasso.Picasso;

/**
 * Assigns injected dependencies to the package-visible fields of StreamListFragment.
 */
public final class StreamListFragmentMembersInjector {

    public static void injectLanguageProvider(StreamListFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    public static void injectLocaleProvider(StreamListFragment instance, LocaleProvider localeProvider) {
        instance.localeProvider = localeProvider;
    }

    public static void injectLocaleHelper(StreamListFragment instance, DateTimeFormatProvider localeHelper) {
        instance.localeHelper = localeHelper;
    }

    public static void injectPicasso(StreamListFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    /**
     * This factory must be in place before onViewCreated, where ViewModelProvider uses it to
     * create StreamListViewModel.
     */
    public static void injectViewModelFactory(StreamListFragment instance, StreamListViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
