/*
 * Returns the module's login request factory, built from the context, API service, content
 * resolver and user name formatter; the four arguments go through unchanged.
 */
package com.calvinor.android.accounts;

import android.content.ContentResolver;
import android.content.Context;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.authentication.login.LoginRequestFactory;
import dagger.internal.Preconditions;

/** Provides the owner remote source of {@link AccountsModule}. */
public final class AuthenticatorFactory {
  public static LoginRequestFactory provide(AccountsModule instance, Context context,
      RestApiService apiClient, ContentResolver resolver, UserNameFormatter userImageUrlBuilder) {
    // checkNotNullFromProvides throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginRequestFactory(context, apiClient, resolver, userImageUrlBuilder));
  }
}
