package com.calvinor.android.api;

import dagger.internal.Preconditions;
import okhttp3.HttpUrl;

/** Provides the API base URL of {@link ApiModule}, read from the endpoint interceptor. */
public final class JsonSourceFactory {
  public static HttpUrl provide(ApiModule instance, EndpointInterceptor endpointInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseUrl(endpointInterceptor));
  }
}
