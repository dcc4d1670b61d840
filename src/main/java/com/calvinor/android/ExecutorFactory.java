/*
 * Returns the Executor that the module's provideSingleThreadExecutor gives, despite this method's
 * shorter name, and rejects null.
 */
package com.calvinor.android;

import java.util.concurrent.Executor;

public final class ExecutorFactory {
  public static Executor provideExecutor(AppModule instance) {
    Executor executor = instance.provideSingleThreadExecutor();
    dagger.internal.Preconditions.checkNotNullFromProvides(executor);
    return executor;
  }
}
