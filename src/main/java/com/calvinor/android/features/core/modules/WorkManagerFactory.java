package com.calvinor.android.features.core.modules;

import android.content.Context;

import androidx.work.WorkManager;

public final class WorkManagerFactory implements javax.inject.Provider {
    /**
     * Delegates to the module and runs the check call on the result.
     */
    public static WorkManager provideWorkManager(CoreModule coreModule, Context context) {
        WorkManager provideWorkManager = coreModule.provideWorkManager(context);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideWorkManager);
        return provideWorkManager;
    }
}
