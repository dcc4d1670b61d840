package com.calvinor.android.chat.adapter;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.usecase.TaskScheduler;

/**
 * Provides the module's chat task handler built on the given scheduler.
 */
public final class ProfileAdapter implements javax.inject.Provider {
    public static TaskHandler provideTaskHandler(ChatModule chatModule, TaskScheduler taskScheduler) {
        TaskHandler taskHandler = chatModule.provideChatScheduler(taskScheduler);

        dagger.internal.Preconditions.checkNotNullFromProvides(taskHandler);
        return taskHandler;
    }
}
