/*
 * Same shape as LocalRepositoryFactory, mapping a TaskScheduler to a TaskHandler, but it calls
 * provideBackgroundTaskRunner and throws on null.
 */
package com.calvinor.android;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.usecase.TaskScheduler;

public final class StoreFactory {
  public static TaskHandler provideBackgroundTaskRunner(AppModule instance, TaskScheduler dispatcher) {
    TaskHandler handler = instance.provideBackgroundTaskRunner(dispatcher);
    dagger.internal.Preconditions.checkNotNullFromProvides(handler);
    return handler;
  }
}
