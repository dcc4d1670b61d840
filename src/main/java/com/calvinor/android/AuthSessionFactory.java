package com.calvinor.android;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.authentication.login.Resettable;

public final class AuthSessionFactory {
  /**
   * The ResponseCache passed in is what provideTokenRefresher receives; this class never builds
   * one itself.
   */
  public static Resettable provideAuthSession(AppModule instance, ResponseCache authComponent) {
    Resettable resettable = instance.provideTokenRefresher(authComponent);
    dagger.internal.Preconditions.checkNotNullFromProvides(resettable);
    return resettable;
  }
}
