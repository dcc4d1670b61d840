/*
 * Returns the module's provider login factory, built from the context and the API service, both
 * passed through unchanged.
 */
package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.authentication.login.ProviderLoginFactory;
import dagger.internal.Preconditions;

/** Provides the terms-and-conditions remote source of {@link AccountsModule}. */
public final class SessionCleanerFactory {
  public static ProviderLoginFactory sessionCleaner(AccountsModule instance, Context context,
      RestApiService apiClient) {
    // A null from the module throws NullPointerException before it can reach callers.
    return Preconditions.checkNotNullFromProvides(instance.provideProviderLoginFactory(context, apiClient));
  }
}
