package com.calvinor.android;

import com.calvinor.android.content.Clock;

public final class ContentComponentFactory {
  /**
   * Supplies the Clock from provideClock. Each call goes back to the module.
   */
  public static Clock provideClock(AppModule instance) {
    Clock clock = instance.provideClock();
    dagger.internal.Preconditions.checkNotNullFromProvides(clock);
    return clock;
  }
}
