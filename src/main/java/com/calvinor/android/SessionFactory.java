package com.calvinor.android;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.content.Clock;

public final class SessionFactory {
  /**
   * Returns the ResponseCache from provideResponseCache, built on the supplied Clock.
   */
  public static ResponseCache provideResponseCache(AppModule instance, Clock timeProvider) {
    ResponseCache cache = instance.provideResponseCache(timeProvider);
    dagger.internal.Preconditions.checkNotNullFromProvides(cache);
    return cache;
  }
}
