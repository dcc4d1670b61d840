package com.calvinor.android.features.search.presentation;

/**
 * Fetches the search tabs from the backend as a SearchTabResult.
 */
public interface SearchTabRemoteDataSource {
    SearchTabResult fetchSearchTabs();
}
