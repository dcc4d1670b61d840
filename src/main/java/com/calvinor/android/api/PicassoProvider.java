package com.calvinor.android.api;

import android.content.Context;
import com.calvinor.android.network.http.client.HttpClientModule;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import okhttp3.OkHttpClient;

/** Provides the image loader; its downloads go to the configured host with the user's credentials. */
public final class PicassoProvider {
  public static Picasso picasso(HttpClientModule instance, Context context, AuthInterceptor authInterceptor) {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new EndpointInterceptor(context))
        .addInterceptor(authInterceptor)
        .build();
    return new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build();
  }
}
