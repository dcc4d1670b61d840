/*
 * Builds a StreamContentListViewModel.Factory from a content repository and a response cache;
 * create is package-private, so only this package can call it.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.detail.ContentRepository;

public final class StreamContentListViewModelFactory {
	StreamContentListViewModel.Factory create(
			ContentRepository contentRepository, ResponseCache responseCache
	) {
		return new StreamContentListViewModel.Factory(contentRepository, responseCache);
	}
}
