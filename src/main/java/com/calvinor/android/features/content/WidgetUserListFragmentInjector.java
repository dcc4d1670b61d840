/*
 * Static setters that assign each injectable field of a WidgetUserListFragment. They write
 * package-private fields directly, so they must stay in the same package.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;

public final class WidgetUserListFragmentInjector {

    public static void setStringProvider(WidgetUserListFragment f, LanguageProvider stringProvider) {
        f.stringProvider = stringProvider;
    }

    public static void setPicasso(WidgetUserListFragment f, com.squareup.picasso.Picasso picasso) {
        f.picasso = picasso;
    }

    public static void setEventBus(WidgetUserListFragment f, TrackingManager eventBus) {
        f.eventBus = eventBus;
    }

    /**
     * The factory arrives untyped and is cast here, so any other type fails with
     * ClassCastException.
     */
    public static void setViewModelFactory(WidgetUserListFragment f, Object viewModelFactory) {
        f.viewModelFactory = (WidgetUserListViewModel.Factory) viewModelFactory;
    }
}
