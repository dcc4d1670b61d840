package com.calvinor.android.api;

import android.content.Context;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * Builds the login client. Its HTTP client has the endpoint interceptor only, so the credential
 * interceptor's refresh calls do not go back through the credential interceptor.
 */
public class LoginApiModule {
  public LoginApiClient provideLoginApiClient(Context context, HttpUrl baseUrl,
      List<Converter.Factory> converters, List<CallAdapter.Factory> callAdapters) {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new EndpointInterceptor(context))
        .build();
    return new LoginApiClient(baseUrl, converters, callAdapters, client);
  }
}
