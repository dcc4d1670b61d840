package com.calvinor.android.features.content;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.detail.ContentRepository;

import k.a.a;

/**
 * Static provider that builds the factory through the module and passes it to h.b.e_2.d before
 * returning it.
 */
public final class StreamContentListViewModelFactoryProvider implements a {

    public static StreamContentListViewModel.Factory provideStreamContentListViewModelFactory(StreamContentListViewModelFactory factoryModule, ContentRepository repository, ResponseCache cache) {
        StreamContentListViewModel.Factory factory = factoryModule.create(repository, cache);
        h.b.e_2.d(factory);
        return factory;
    }
}
