/*
 * Assembles the credential interceptor from the token repository, endpoint interceptor and login
 * client, all passed unchanged to the module.
 */
package com.calvinor.android.api;

import com.calvinor.android.features.authentication.login.OrganizationTokenRepository;
import dagger.internal.Preconditions;

/** Provides the credential interceptor of {@link ApiModule}. */
public final class AuthInterceptorFactory {
  public static AuthInterceptor authInterceptor(ApiModule instance, OrganizationTokenRepository tokenLocalDataSource,
      EndpointInterceptor endpointInterceptor, LoginApiClient loginClient) {
    // Throws NullPointerException if the module returns null instead of an interceptor.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAuthInterceptor(tokenLocalDataSource, endpointInterceptor, loginClient));
  }
}
