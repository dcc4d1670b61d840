package com.calvinor.android.chat.adapter;

import com.calvinor.android.usecase.TaskScheduler;

/**
 * Provides the task scheduler the module creates, failing on null.
 */
public final class UserProfileAdapter implements k.a.a {
    public static TaskScheduler provideTaskScheduler(ChatModule instance) {

        TaskScheduler taskScheduler = instance.provideTaskScheduler();

        h.b.e_2.d(taskScheduler);
        return taskScheduler;
    }
}
