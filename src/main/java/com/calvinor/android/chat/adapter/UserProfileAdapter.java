/*
 * Supplies a TaskScheduler for injection directly from the module's argument-free
 * provideTaskScheduler, so this adapter depends only on the module.
 */
package com.calvinor.android.chat.adapter;

import com.calvinor.android.usecase.TaskScheduler;

public final class UserProfileAdapter implements javax.inject.Provider<TaskScheduler> {
    private final ChatModule instance;

    public UserProfileAdapter(ChatModule instance) {
        this.instance = instance;
    }

    @Override
    public TaskScheduler get() {
        return provideTaskScheduler(instance);
    }

    public static TaskScheduler provideTaskScheduler(ChatModule instance) {

        TaskScheduler taskScheduler = instance.provideTaskScheduler();

        // Throws if the module returns null.
        dagger.internal.Preconditions.checkNotNullFromProvides(taskScheduler);
        return taskScheduler;
    }
}
