/*
 * Calls AppModule.provideClearable with the application context and returns the result, throwing
 * at once if the module returned null.
 */
package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.features.authentication.login.Clearable;

public final class AuthManagerFactory {
  public static Clearable provideClearable(AppModule instance, Context applicationContext) {
    Clearable clearable = instance.provideClearable(applicationContext);
    dagger.internal.Preconditions.checkNotNullFromProvides(clearable);
    return clearable;
  }
}
