package com.calvinor.android.features.search.di;

import androidx.work.WorkManager;

import com.calvinor.android.features.search.presentation.PagingCallbacks;

import dagger.internal.Preconditions;

/**
 * Static factory that gets the PagingCallbacks from the module, built from the given work manager.
 */
public final class SearchWorkerProvider implements javax.inject.Provider<PagingCallbacks> {
    private final SearchModule searchModule;
    private final javax.inject.Provider<WorkManager> workManagerProvider;

    public SearchWorkerProvider(SearchModule searchModule, javax.inject.Provider<WorkManager> workManagerProvider) {
        this.searchModule = searchModule;
        this.workManagerProvider = workManagerProvider;
    }

    @Override
    public PagingCallbacks get() {
        return provideSearchWorker(searchModule, workManagerProvider.get());
    }

    public static PagingCallbacks provideSearchWorker(SearchModule searchModule, WorkManager workManager) {
        PagingCallbacks pagingCallbacks = searchModule.provideSearchTabWorkScheduler(workManager);
        // The result goes through Preconditions.checkNotNullFromProvides before it is returned.
        Preconditions.checkNotNullFromProvides(pagingCallbacks);
        return pagingCallbacks;
    }
}
