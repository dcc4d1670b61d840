/*
 * Builds the module's account repository from the context, API service and user name formatter,
 * which are passed through unchanged.
 */
package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.authentication.login.AccountRepository;
import dagger.internal.Preconditions;

/** Provides the owner remote repository of {@link AccountsModule}. */
public final class AuthUserRepositoryFactory {
  public static AccountRepository authUserRepository(AccountsModule instance, Context context,
      RestApiService apiClient, UserNameFormatter userImageUrlBuilder) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountRepository(context, apiClient, userImageUrlBuilder));
  }
}
