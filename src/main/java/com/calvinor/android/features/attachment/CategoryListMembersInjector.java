package com.calvinor.android.features.attachment;

import com.calvinor.android.tracking.TrackingManager;

/**
 * Static setters that write each injected field of a CategoryListFragment directly.
 */
public final class CategoryListMembersInjector {
    public static void injectTrackingManager(CategoryListFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }

    public static void injectViewModelFactory(CategoryListFragment instance, CategoryListViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
