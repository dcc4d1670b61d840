/*
 * Returns the network TaskScheduler from provideNetworkTaskScheduler, throwing rather than passing
 * on a null from the module.
 */
package com.calvinor.android;

import com.calvinor.android.usecase.TaskScheduler;

public final class LocalDataSourceFactory {
  public static TaskScheduler provideNetworkTaskScheduler(AppModule instance) {
    TaskScheduler scheduler = instance.provideNetworkTaskScheduler();
    dagger.internal.Preconditions.checkNotNullFromProvides(scheduler);
    return scheduler;
  }
}
