package com.calvinor.android.api;

import android.content.Context;
import coil.ImageLoader;
import com.calvinor.android.network.http.client.HttpClientModule;
import okhttp3.OkHttpClient;

/** Provides coil's image loader; like the Picasso one, its downloads go to the configured host with the user's credentials. */
public final class ImageLoaderFactory {
  public static ImageLoader imageLoader(HttpClientModule instance, Context context, AuthInterceptor authInterceptor) {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new EndpointInterceptor(context))
        .addInterceptor(authInterceptor)
        .build();
    return new ImageLoader.Builder(context).okHttpClient(client).build();
  }
}
