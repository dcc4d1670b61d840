package com.calvinor.android;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.authentication.login.Resettable;

public final class AuthSessionFactory {
  /**
   * The ResponseCache passed in is what provideResettable receives; this class never builds
   * one itself.
   */
  public static Resettable provideResettable(AppModule instance, ResponseCache responseCache) {
    Resettable resettable = instance.provideResettable(responseCache);
    dagger.internal.Preconditions.checkNotNullFromProvides(resettable);
    return resettable;
  }
}
