package com.calvinor.android.features.core.modules;

import android.content.Context;

import androidx.work.WorkManager;

public final class WorkManagerFactory implements k.a.a {
    /**
     * Delegates to the module and runs the check call on the result.
     */
    public static WorkManager provideWorkManager(CoreModule coreModule, Context context) {
        WorkManager provideWorkManager = coreModule.provideWorkManager(context);
        h.b.e_2.d(provideWorkManager);
        return provideWorkManager;
    }
}
