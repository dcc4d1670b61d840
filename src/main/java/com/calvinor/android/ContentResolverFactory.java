package com.calvinor.android;

import android.content.ContentResolver;
import android.content.Context;

public final class ContentResolverFactory implements k.a.a {
  /**
   * Nothing is cached here; every call asks the module for the resolver again.
   */
  public static ContentResolver provideContentResolver(AppModule instance,
      Context applicationContext) {
    ContentResolver resolver = instance.provideContentResolver(applicationContext);
    h.b.e_2.d(resolver);
    return resolver;
  }
}
