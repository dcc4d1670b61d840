package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.features.core.repository.KeyProvider;

public final class CoreComponentFactory {
  /**
   * Returns the KeyProvider from provideKeyProvider; nothing here reuses an earlier result.
   */
  public static KeyProvider provideKeyProvider(AppModule instance, Context applicationContext) {
    KeyProvider keyProvider = instance.provideKeyProvider(applicationContext);
    dagger.internal.Preconditions.checkNotNullFromProvides(keyProvider);
    return keyProvider;
  }
}
