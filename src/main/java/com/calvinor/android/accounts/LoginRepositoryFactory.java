/*
 * Builds the module's login repository from the context and login API client, via
 * provideAuthRepository.
 */
package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.api.LoginApiClient;
import com.calvinor.android.features.authentication.login.LoginRepository;
import dagger.internal.Preconditions;

/** Provides the login remote data source of {@link AccountsModule}. */
public final class LoginRepositoryFactory {
  public static LoginRepository provideAuthRepository(AccountsModule instance, Context context,
      LoginApiClient loginClient) {
    // Dagger's null check throws NullPointerException if the module returns null instead of a
    // repository.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthRepository(context, loginClient));
  }
}
