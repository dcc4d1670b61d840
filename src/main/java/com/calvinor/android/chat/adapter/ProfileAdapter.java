/*
 * Supplies a TaskHandler for injection. The get method takes a TaskScheduler from its provider,
 * and the static method asks the module's provideChatScheduler to turn it into the handler that is
 * returned.
 */
package com.calvinor.android.chat.adapter;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.usecase.TaskScheduler;

public final class ProfileAdapter implements javax.inject.Provider<TaskHandler> {
    private final ChatModule chatModule;
    private final javax.inject.Provider<TaskScheduler> taskSchedulerProvider;

    public ProfileAdapter(ChatModule chatModule, javax.inject.Provider<TaskScheduler> taskSchedulerProvider) {
        this.chatModule = chatModule;
        this.taskSchedulerProvider = taskSchedulerProvider;
    }

    @Override
    public TaskHandler get() {
        return provideTaskHandler(chatModule, taskSchedulerProvider.get());
    }

    public static TaskHandler provideTaskHandler(ChatModule chatModule, TaskScheduler taskScheduler) {
        TaskHandler taskHandler = chatModule.provideChatScheduler(taskScheduler);

        // Throws if the module yields null, so the injected handler is non-null.
        dagger.internal.Preconditions.checkNotNullFromProvides(taskHandler);
        return taskHandler;
    }
}
