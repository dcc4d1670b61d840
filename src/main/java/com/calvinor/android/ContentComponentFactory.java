package com.calvinor.android;

import com.calvinor.android.content.Clock;

public final class ContentComponentFactory {
  /**
   * Supplies the Clock from provideTimeProvider. Each call goes back to the module.
   */
  public static Clock provideContent(AppModule instance) {
    Clock clock = instance.provideTimeProvider();
    dagger.internal.Preconditions.checkNotNullFromProvides(clock);
    return clock;
  }
}
