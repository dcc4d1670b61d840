package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.util.DateTimeFormatProvider;

public final class UtilFactory {
  /**
   * Returns the DateTimeFormatProvider from provideStorage; each call asks the module again.
   */
  public static DateTimeFormatProvider provideUtil(AppModule instance, Context applicationContext) {
    DateTimeFormatProvider provider = instance.provideStorage(applicationContext);
    dagger.internal.Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }
}
