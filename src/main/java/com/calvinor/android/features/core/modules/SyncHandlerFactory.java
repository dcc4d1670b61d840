/*
 * Dagger provider for the SyncCallbacks that CoreModule's provideFeatureRepository builds from a
 * WorkManager. Each get() fetches the WorkManager from its provider and delegates to the static
 * provideSyncHandler; a null result from the module makes it throw rather than return.
 */
package com.calvinor.android.features.core.modules;

import androidx.work.WorkManager;

import com.calvinor.android.features.core.repository.SyncCallbacks;

public final class SyncHandlerFactory implements javax.inject.Provider<SyncCallbacks> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<WorkManager> workManagerProvider;

    public SyncHandlerFactory(CoreModule coreModule, javax.inject.Provider<WorkManager> workManagerProvider) {
        this.coreModule = coreModule;
        this.workManagerProvider = workManagerProvider;
    }

    @Override
    public SyncCallbacks get() {
        return provideSyncHandler(coreModule, workManagerProvider.get());
    }

    public static SyncCallbacks provideSyncHandler(CoreModule coreModule, WorkManager workManager) {
        SyncCallbacks syncCallbacks = coreModule.provideFeatureRepository(workManager);
        dagger.internal.Preconditions.checkNotNullFromProvides(syncCallbacks);
        return syncCallbacks;
    }
}
