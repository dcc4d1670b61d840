package com.calvinor.android;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.authentication.login.Resettable;

public final class AuthSessionFactory implements k.a.a {
  /**
   * The ResponseCache passed in is what provideTokenRefresher receives; this class never builds
   * one itself.
   */
  public static Resettable provideAuthSession(AppModule instance, ResponseCache authComponent) {
    Resettable resettable = instance.provideTokenRefresher(authComponent);
    h.b.e_2.d(resettable);
    return resettable;
  }
}
