package com.calvinor.android.features.search.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.search.presentation.SearchView;
import com.calvinor.android.usecase.TaskScheduler;

import dagger.internal.Preconditions;

/**
 * Static factory that asks the module for the SearchView and passes the result through Preconditions.checkNotNullFromProvides
 * before handing it out.
 */
public final class SearchViewProvider implements javax.inject.Provider<SearchView> {
    private final SearchModule searchModule;
    private final javax.inject.Provider<AppDatabase> appDatabaseProvider;
    private final javax.inject.Provider<TaskScheduler> taskSchedulerProvider;

    public SearchViewProvider(SearchModule searchModule, javax.inject.Provider<AppDatabase> appDatabaseProvider, javax.inject.Provider<TaskScheduler> taskSchedulerProvider) {
        this.searchModule = searchModule;
        this.appDatabaseProvider = appDatabaseProvider;
        this.taskSchedulerProvider = taskSchedulerProvider;
    }

    @Override
    public SearchView get() {
        return provideSearchView(searchModule, appDatabaseProvider.get(), taskSchedulerProvider.get());
    }

    public static SearchView provideSearchView(
            SearchModule searchModule, AppDatabase appDatabase, TaskScheduler taskScheduler) {
        SearchView searchView = searchModule.provideSearchTabRepository(appDatabase, taskScheduler);
        // The value goes through Preconditions.checkNotNullFromProvides before it is returned, so callers only ever get what that
        // check lets through.
        Preconditions.checkNotNullFromProvides(searchView);
        return searchView;
    }
}
