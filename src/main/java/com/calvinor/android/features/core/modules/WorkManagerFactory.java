/*
 * Dagger provider for the WorkManager that CoreModule obtains from a Context, the type
 * AuthSessionFactory and SyncHandlerFactory consume through a Provider. get() resolves the context
 * and calls the static provideWorkManager, which throws on a null result.
 */
package com.calvinor.android.features.core.modules;

import android.content.Context;

import androidx.work.WorkManager;

public final class WorkManagerFactory implements javax.inject.Provider<WorkManager> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<Context> contextProvider;

    public WorkManagerFactory(CoreModule coreModule, javax.inject.Provider<Context> contextProvider) {
        this.coreModule = coreModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public WorkManager get() {
        return provideWorkManager(coreModule, contextProvider.get());
    }

    public static WorkManager provideWorkManager(CoreModule coreModule, Context context) {
        WorkManager workManager = coreModule.provideWorkManager(context);
        dagger.internal.Preconditions.checkNotNullFromProvides(workManager);
        return workManager;
    }
}
