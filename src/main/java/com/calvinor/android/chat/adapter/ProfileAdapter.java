package com.calvinor.android.chat.adapter;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.usecase.TaskScheduler;

/**
 * Provides the module's chat task handler built on the given scheduler.
 */
public final class ProfileAdapter implements k.a.a {
    public static TaskHandler provideTaskHandler(ChatModule chatModule, TaskScheduler taskScheduler) {
        TaskHandler taskHandler = chatModule.provideChatScheduler(taskScheduler);

        h.b.e_2.d(taskHandler);
        return taskHandler;
    }
}
