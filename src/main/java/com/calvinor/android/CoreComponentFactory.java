package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.features.core.repository.KeyProvider;

public final class CoreComponentFactory {
  /**
   * Returns the KeyProvider from provideCoreStore; nothing here reuses an earlier result.
   */
  public static KeyProvider provideCoreComponent(AppModule instance, Context applicationContext) {
    KeyProvider keyProvider = instance.provideCoreStore(applicationContext);
    dagger.internal.Preconditions.checkNotNullFromProvides(keyProvider);
    return keyProvider;
  }
}
