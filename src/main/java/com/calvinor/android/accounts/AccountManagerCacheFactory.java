/*
 * Hands the module's root data source for a context to the injector, through one static method
 * that rejects a null result.
 */
package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.util.RootDataSource;
import dagger.internal.Preconditions;

/** Provides the device check of {@link AccountsModule}. */
public final class AccountManagerCacheFactory {
  public static RootDataSource provide(AccountsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRootDataSource(context));
  }
}
