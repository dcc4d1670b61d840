package com.calvinor.android.features.search.di;

import androidx.work.v;

import com.calvinor.android.features.search.presentation.PagingCallbacks;

import h.b.e_2;

/**
 * Static factory that gets the PagingCallbacks from the module, built from the given work manager.
 */
public final class SearchWorkerProvider
        implements k.a.a {
    public static PagingCallbacks provideSearchWorker(SearchModule searchModule, v workManager) {
        PagingCallbacks pagingCallbacks = searchModule.provideSearchTabWorkScheduler(workManager);
        // The result goes through e_2.d before it is returned.
        e_2.d(pagingCallbacks);
        return pagingCallbacks;
    }
}
