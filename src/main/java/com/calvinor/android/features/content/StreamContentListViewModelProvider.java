/*
 * Static helper that builds a StreamContentListViewModel straight from a repository and a cache,
 * with no factory involved.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.detail.ContentRepository;

import javax.inject.Provider;

public final class StreamContentListViewModelProvider {

    public static StreamContentListViewModel provideStreamContentListViewModel(ContentRepository repository, ResponseCache cache) {
        return new StreamContentListViewModel(repository, cache);
    }
}
