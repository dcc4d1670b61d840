package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.util.DateTimeFormatProvider;

public final class UtilFactory {
  /**
   * Returns the DateTimeFormatProvider from provideDateTimeFormatProvider; each call asks the module again.
   */
  public static DateTimeFormatProvider provideDateTimeFormatProvider(AppModule instance, Context applicationContext) {
    DateTimeFormatProvider provider = instance.provideDateTimeFormatProvider(applicationContext);
    dagger.internal.Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }
}
