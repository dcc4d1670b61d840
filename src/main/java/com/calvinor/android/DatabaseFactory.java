/*
 * Returns the disk TaskScheduler from provideDiskTaskScheduler, throwing instead of returning
 * null.
 */
package com.calvinor.android;

import com.calvinor.android.usecase.TaskScheduler;

public final class DatabaseFactory {
  public static TaskScheduler provideDiskTaskScheduler(AppModule instance) {
    TaskScheduler scheduler = instance.provideDiskTaskScheduler();
    dagger.internal.Preconditions.checkNotNullFromProvides(scheduler);
    return scheduler;
  }
}
