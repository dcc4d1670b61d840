/*
 * Builds a new StreamListViewModel.Factory from a ContentRepository and a ResponseCache on each
 * call; the builder method is package-private.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.detail.ContentRepository;

public final class StreamListViewModelFactoryModule {

    StreamListViewModel.Factory provideFactory(ContentRepository repository, ResponseCache cache) {
        return new StreamListViewModel.Factory(repository, cache);
    }
}
