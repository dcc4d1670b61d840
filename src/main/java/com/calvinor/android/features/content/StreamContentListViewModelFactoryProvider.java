package com.calvinor.android.features.content;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.detail.ContentRepository;

import javax.inject.Provider;

/**
 * Static provider that builds the factory through the module and passes it to dagger.internal.Preconditions.checkNotNullFromProvides before
 * returning it.
 */
public final class StreamContentListViewModelFactoryProvider {

    public static StreamContentListViewModel.Factory provideStreamContentListViewModelFactory(StreamContentListViewModelFactory factoryModule, ContentRepository repository, ResponseCache cache) {
        StreamContentListViewModel.Factory factory = factoryModule.create(repository, cache);
        dagger.internal.Preconditions.checkNotNullFromProvides(factory);
        return factory;
    }
}
