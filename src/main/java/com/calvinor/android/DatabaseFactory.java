package com.calvinor.android;

import com.calvinor.android.usecase.TaskScheduler;

public final class DatabaseFactory implements k.a.a {
  /**
   * Uses the disk scheduler, while LocalDataSourceFactory uses the network one.
   */
  public static TaskScheduler provideDatabase(AppModule instance) {
    TaskScheduler scheduler = instance.provideDiskTaskScheduler();
    h.b.e_2.d(scheduler);
    return scheduler;
  }
}
