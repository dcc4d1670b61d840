package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.util.DateTimeFormatProvider;

public final class UtilFactory implements k.a.a {
  /**
   * Returns the DateTimeFormatProvider from provideStorage; each call asks the module again.
   */
  public static DateTimeFormatProvider provideUtil(AppModule instance, Context applicationContext) {
    DateTimeFormatProvider provider = instance.provideStorage(applicationContext);
    h.b.e_2.d(provider);
    return provider;
  }
}
