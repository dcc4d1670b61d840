package com.calvinor.android.features.content;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.detail.ContentRepository;

import h.b.e_2;

import k.a.a;

public final class StreamListViewModelFactoryProvider implements a {

    /**
     * Checks the module's result with e_2.d before returning it.
     */
    public static StreamListViewModel.Factory provideFactory(StreamListViewModelFactoryModule instance,
            ContentRepository contentRepository, ResponseCache responseCache) {
        StreamListViewModel.Factory factory = instance.provideFactory(
                contentRepository, responseCache);
        e_2.d(factory);
        return factory;
    }
}
