/*
 * Builds a TaskHandler with provideTaskRunner over the TaskScheduler the caller supplies. A null
 * result from the module throws.
 */
package com.calvinor.android;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.usecase.TaskScheduler;

public final class LocalRepositoryFactory {
  public static TaskHandler provideTaskRunner(AppModule instance, TaskScheduler dispatcher) {
    TaskHandler handler = instance.provideTaskRunner(dispatcher);
    dagger.internal.Preconditions.checkNotNullFromProvides(handler);
    return handler;
  }
}
