/*
 * Delegates factory creation to the given StreamListViewModelFactoryModule, and throws rather than
 * returning a null factory.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.detail.ContentRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StreamListViewModelFactoryProvider {

    /**
     * Checks the module's result with Preconditions.checkNotNullFromProvides before returning it.
     */
    public static StreamListViewModel.Factory provideFactory(StreamListViewModelFactoryModule instance,
            ContentRepository contentRepository, ResponseCache responseCache) {
        // A null module instance fails here with NullPointerException; the repository and cache
        // are forwarded unchanged.
        StreamListViewModel.Factory factory = instance.provideFactory(
                contentRepository, responseCache);
        Preconditions.checkNotNullFromProvides(factory);
        return factory;
    }
}
