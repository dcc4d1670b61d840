package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.features.core.repository.KeyProvider;

public final class CoreComponentFactory implements k.a.a {
  /**
   * Returns the KeyProvider from provideCoreStore; nothing here reuses an earlier result.
   */
  public static KeyProvider provideCoreComponent(AppModule instance, Context applicationContext) {
    KeyProvider keyProvider = instance.provideCoreStore(applicationContext);
    h.b.e_2.d(keyProvider);
    return keyProvider;
  }
}
