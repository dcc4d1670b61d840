package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.features.authentication.login.Clearable;

public final class AuthManagerFactory implements k.a.a {
  /**
   * Each call passes the context to the module again; no reuse happens here.
   */
  public static Clearable provideAuthManager(AppModule instance, Context applicationContext) {
    Clearable clearable = instance.provideAuthDataSource(applicationContext);
    h.b.e_2.d(clearable);
    return clearable;
  }
}
