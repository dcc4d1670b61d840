package com.calvinor.android;

import com.calvinor.android.usecase.TaskScheduler;

public final class LocalDataSourceFactory implements k.a.a {
  /**
   * Uses the network scheduler; DatabaseFactory uses the disk one. Nothing is cached here.
   */
  public static TaskScheduler provideDataSource(AppModule instance) {
    TaskScheduler scheduler = instance.provideNetworkTaskScheduler();
    h.b.e_2.d(scheduler);
    return scheduler;
  }
}
