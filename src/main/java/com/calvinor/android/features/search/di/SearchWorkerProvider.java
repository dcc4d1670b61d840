/*
 * Static factory that asks SearchModule for the work scheduler from the given WorkManager and
 * returns it as PagingCallbacks. It adds no logic beyond the not-null check on the module's
 * result.
 */
package com.calvinor.android.features.search.di;

import androidx.work.WorkManager;

import com.calvinor.android.features.search.presentation.PagingCallbacks;

import dagger.internal.Preconditions;

public final class SearchWorkerProvider
        {
    public static PagingCallbacks provideSearchWorker(SearchModule searchModule, WorkManager workManager) {
        PagingCallbacks pagingCallbacks = searchModule.provideSearchTabWorkScheduler(workManager);
        // The result goes through Preconditions.checkNotNullFromProvides before it is returned.
        Preconditions.checkNotNullFromProvides(pagingCallbacks);
        return pagingCallbacks;
    }
}
