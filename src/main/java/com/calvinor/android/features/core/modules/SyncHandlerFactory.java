package com.calvinor.android.features.core.modules;

import androidx.work.WorkManager;

import com.calvinor.android.features.core.repository.SyncCallbacks;

public final class SyncHandlerFactory implements javax.inject.Provider {
    /**
     * Delegates to the module and runs the check call on the result.
     */
    public static SyncCallbacks provideSyncHandler(CoreModule coreModule, WorkManager workManager) {
        SyncCallbacks provideFeatureRepository = coreModule.provideFeatureRepository(workManager);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideFeatureRepository);
        return provideFeatureRepository;
    }
}
