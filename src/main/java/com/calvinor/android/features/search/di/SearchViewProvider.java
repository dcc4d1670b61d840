package com.calvinor.android.features.search.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.search.presentation.SearchView;
import com.calvinor.android.usecase.TaskScheduler;

import h.b.e_2;

/**
 * Static factory that asks the module for the SearchView and passes the result through e_2.d
 * before handing it out.
 */
public final class SearchViewProvider
        implements k.a.a {
    public static SearchView provideSearchView(
            SearchModule searchModule, AppDatabase appDatabase, TaskScheduler taskScheduler) {
        SearchView searchView = searchModule.provideSearchTabRepository(appDatabase, taskScheduler);
        // The value goes through e_2.d before it is returned, so callers only ever get what that
        // check lets through.
        e_2.d(searchView);
        return searchView;
    }
}
