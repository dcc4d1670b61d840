/*
 * Builds a new StreamListViewModel from a content repository and a response cache; nothing is
 * cached, so every call returns a distinct instance.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.detail.ContentRepository;

import javax.inject.Provider;

public final class StreamListViewModelProvider {

    public static StreamListViewModel provideStreamListViewModel(ContentRepository contentRepository,
            ResponseCache responseCache) {
        return new StreamListViewModel(contentRepository, responseCache);
    }
}
