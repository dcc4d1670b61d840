package com.calvinor.android;

import com.calvinor.android.content.Clock;

public final class ContentComponentFactory implements k.a.a {
  /**
   * Supplies the Clock from provideTimeProvider. Each call goes back to the module.
   */
  public static Clock provideContent(AppModule instance) {
    Clock clock = instance.provideTimeProvider();
    h.b.e_2.d(clock);
    return clock;
  }
}
