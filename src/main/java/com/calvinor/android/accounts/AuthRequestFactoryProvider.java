/*
 * Forwards all four dependencies unchanged to the module's auth request factory method and returns
 * its result, with no state of its own.
 */
package com.calvinor.android.accounts;

import android.content.ContentResolver;
import android.content.Context;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.authentication.login.AuthRequestFactory;
import dagger.internal.Preconditions;

/** Provides the auth remote data source of {@link AccountsModule}. */
public final class AuthRequestFactoryProvider {
  public static AuthRequestFactory provideAuthRequestFactory(AccountsModule instance, Context context,
      RestApiService apiClient, ContentResolver resolver, UserNameFormatter userImageUrlBuilder) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAuthRequestFactory(context, apiClient, resolver, userImageUrlBuilder));
  }
}
