package com.calvinor.android.features.search.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.search.presentation.SearchTabLocalDataSource;
import com.calvinor.android.usecase.TaskScheduler;

import dagger.internal.Preconditions;

/**
 * Static factory that asks the module for the SearchTabLocalDataSource and passes the result through Preconditions.checkNotNullFromProvides
 * before handing it out.
 */
public final class SearchViewProvider
        {
    public static SearchTabLocalDataSource provideSearchView(
            SearchModule searchModule, AppDatabase appDatabase, TaskScheduler taskScheduler) {
        SearchTabLocalDataSource searchTabLocalDataSource = searchModule.provideSearchTabRepository(appDatabase, taskScheduler);
        // The value goes through Preconditions.checkNotNullFromProvides before it is returned, so callers only ever get what that
        // check lets through.
        Preconditions.checkNotNullFromProvides(searchTabLocalDataSource);
        return searchTabLocalDataSource;
    }
}
