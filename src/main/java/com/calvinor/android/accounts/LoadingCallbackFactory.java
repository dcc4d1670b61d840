/*
 * Hands the module a database and returns the loading callback the module builds from it.
 */
package com.calvinor.android.accounts;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.authentication.login.LoadingCallback;
import dagger.internal.Preconditions;

/** Provides the cache clearer of {@link AccountsModule}. */
public final class LoadingCallbackFactory {
  public static LoadingCallback provideLoadingCallback(AccountsModule instance, AppDatabase database) {
    // A null callback throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLoadingCallback(database));
  }
}
