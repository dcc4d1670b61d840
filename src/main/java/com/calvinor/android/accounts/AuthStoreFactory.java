/*
 * Returns the module's preference store for a context, through one static provider.
 */
package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.features.authentication.login.PreferenceStore;
import dagger.internal.Preconditions;

/** Provides the account preferences of {@link AccountsModule}. */
public final class AuthStoreFactory {
  public static PreferenceStore provide(AccountsModule instance, Context context) {
    // A null store throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePreferenceStore(context));
  }
}
