package com.calvinor.android.api;

import android.content.Context;
import com.calvinor.android.AppModule;
import com.calvinor.android.network.http.client.HttpClientModule;
import com.calvinor.android.util.LanguageProvider;

/** Provides the media upload client, over its own HTTP client with the credential interceptor. */
public final class ApiClientFactory {
  public static UploadApiService provideApiClient(AppModule instance, Context applicationContext,
      LanguageProvider languageProvider, AuthInterceptor authInterceptor) {
    return new MediaUploadService(
        new HttpClientModule().createClient(applicationContext, languageProvider, authInterceptor));
  }
}
