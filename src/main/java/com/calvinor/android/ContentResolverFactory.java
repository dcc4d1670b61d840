/*
 * Passes the application context to AppModule.provideContentResolver and returns its
 * ContentResolver. checkNotNullFromProvides throws if the module gave null.
 */
package com.calvinor.android;

import android.content.ContentResolver;
import android.content.Context;

public final class ContentResolverFactory {
  public static ContentResolver provideContentResolver(AppModule instance,
      Context applicationContext) {
    ContentResolver resolver = instance.provideContentResolver(applicationContext);
    dagger.internal.Preconditions.checkNotNullFromProvides(resolver);
    return resolver;
  }
}
