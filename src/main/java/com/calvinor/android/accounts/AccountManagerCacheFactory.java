package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.util.Cache;
import dagger.internal.Preconditions;

/** Provides the device check of {@link AccountsModule}. */
public final class AccountManagerCacheFactory {
  public static Cache provide(AccountsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideCache(context));
  }
}
