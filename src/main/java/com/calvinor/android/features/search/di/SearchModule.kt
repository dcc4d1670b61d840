/*
 * Builds the search feature's data-layer objects and returns each behind its presentation
 * interface, so callers depend on SearchTabLocalDataSource, SearchTabRemoteDataSource and
 * PagingCallbacks rather than on the concrete classes.
 */
package com.calvinor.android.features.search.di

import android.content.Context
import androidx.work.WorkManager
import com.calvinor.android.api.RestApiService
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.search.data.SearchTabApiDataSource
import com.calvinor.android.features.search.data.SearchTabRepository
import com.calvinor.android.features.search.data.SearchTabWorkerScheduler
import com.calvinor.android.features.search.presentation.PagingCallbacks
import com.calvinor.android.features.search.presentation.SearchTabLocalDataSource
import com.calvinor.android.features.search.presentation.SearchTabRemoteDataSource
import com.calvinor.android.usecase.TaskScheduler

/**
 * Main entry points for the search module.
 */
class SearchModule {

    /**
     * Each provider creates a new instance on every call; this class caches none of them.
     */
    fun provideSearchTabRepository(
        database: AppDatabase,
        databaseTaskScheduler: TaskScheduler
    ): SearchTabLocalDataSource {
        return SearchTabRepository(database, databaseTaskScheduler)
    }

    fun provideSearchTabDataSource(
        context: Context,
        calviNorClient: RestApiService
    ): SearchTabRemoteDataSource {
        return SearchTabApiDataSource(context, calviNorClient)
    }

    /**
     * The work scheduler is exposed as PagingCallbacks, so its refresh and retry enqueue
     * WorkManager jobs.
     */
    fun provideSearchTabWorkScheduler(workManager: WorkManager): PagingCallbacks {
        return SearchTabWorkerScheduler(workManager)
    }
}
