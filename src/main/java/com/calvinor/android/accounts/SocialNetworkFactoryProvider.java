/*
 * Builds the module's social network factory from the context and API client, passing both through
 * unchanged.
 */
package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.authentication.login.SocialNetworkFactory;
import dagger.internal.Preconditions;

/** Provides the session cookie store of {@link AccountsModule}. */
public final class SocialNetworkFactoryProvider {
  public static SocialNetworkFactory provideSocialNetworkFactory(AccountsModule instance, Context context,
      RestApiService client) {
    // Dagger's check throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSocialNetworkFactory(context, client));
  }
}
