package com.calvinor.android;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements k.a.a {
  /**
   * Nothing is cached here. Every call asks the module again.
   */
  public static Executor provideExecutor(AppModule instance) {
    Executor executor = instance.provideSingleThreadExecutor();
    h.b.e_2.d(executor);
    return executor;
  }
}
