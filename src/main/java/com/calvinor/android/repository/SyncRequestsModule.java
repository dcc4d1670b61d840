/*
 * Builds the SyncRequests binding by passing the API service, context, response cache, event
 * listener, content resolver and clock to RepositoryFactory.createRepository unchanged and in that
 * order. It then returns the result after a null check.
 */
package com.calvinor.android.repository;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.content.Clock;
import com.calvinor.android.cache.ResponseCache;

/**
 * Provides the user list sync requests created by the {@link RepositoryFactory}.
 */
public final class SyncRequestsModule {

    public static SyncRequests provideSyncRequests(RepositoryFactory repositoryFactory,
                                                   RestApiService syncOperation,
                                                   Context appContext,
                                                   ResponseCache syncEngine,
                                                   RequestEventListener eventListener,
                                                   ContentResolver contentResolver,
                                                   Clock settings) {
        SyncRequests syncRequests = repositoryFactory.createRepository(syncOperation,
                appContext,
                syncEngine,
                eventListener,
                contentResolver,
                settings);
        // Fails fast when the factory returns null, since a provider method must not supply a null
        // binding to its injector.
        dagger.internal.Preconditions.checkNotNullFromProvides(syncRequests);
        return syncRequests;
    }
}
