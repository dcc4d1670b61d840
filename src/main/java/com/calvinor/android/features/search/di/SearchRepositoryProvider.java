package com.calvinor.android.features.search.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.search.presentation.SearchTabRemoteDataSource;

import dagger.internal.Preconditions;

/**
 * Static factory that asks the module for the SearchTabRemoteDataSource and passes the result through Preconditions.checkNotNullFromProvides
 * before returning it.
 */
public final class SearchRepositoryProvider
        {
    public static SearchTabRemoteDataSource provideSearchRepository(
            SearchModule searchModule, Context context, RestApiService restApiService) {
        // The module method called here is provideSearchTabDataSource, yet its result is used as
        // the SearchTabRemoteDataSource.
        SearchTabRemoteDataSource searchTabRemoteDataSource = searchModule.provideSearchTabDataSource(context, restApiService);
        Preconditions.checkNotNullFromProvides(searchTabRemoteDataSource);
        return searchTabRemoteDataSource;
    }
}
