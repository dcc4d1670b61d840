/*
 * Hands the login module's client, built from the context, base URL, converter factories and call
 * adapter factories, to the injector.
 */
package com.calvinor.android.api;

import android.content.Context;
import dagger.internal.Preconditions;
import java.util.List;
import okhttp3.HttpUrl;
import retrofit2.CallAdapter;
import retrofit2.Converter;

/** Provides the login client of {@link LoginApiModule}. */
public final class LoginApiClientFactory {
  public static LoginApiClient provideLoginApiClient(LoginApiModule instance, Context context,
      HttpUrl baseUrl, List<Converter.Factory> converters, List<CallAdapter.Factory> callAdapters) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginApiClient(context, baseUrl, converters, callAdapters));
  }
}
