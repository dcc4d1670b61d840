package com.calvinor.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvinor.android.config.ConfigFactory;
import com.calvinor.android.config.EndpointConfig;
import com.calvinor.android.content.DebugPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Automatically inject the endpoint to use when performing the API calls.
 *
 * The endpoint is configured using {@link EndpointConfig} depending of the Preferences.
 */
public final class EndpointInterceptor implements Interceptor {

    private final Context context;
    /**
     * Replaced from the preference listener, possibly on another thread than intercept;
     * volatile.
     */
    private volatile EndpointConfig endpointConfig;

    /**
     * Kept in a field because SharedPreferences holds listeners weakly, and a local one could be
     * collected.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {

                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Only the endpoint key matters; other debug preference changes leave the
                    // config as is.
                    if ("prefs:endPoint".equals(key)) {
                        // Pre-compute the config object and keep it in memory.
                        endpointConfig = ConfigFactory.getConfig(context);
                    }
                }
            };

    public EndpointInterceptor(Context context) {
        this.context = context;
        endpointConfig = ConfigFactory.getConfig(context);
        DebugPreferences.getInstance(context).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Builds a base URL from scheme and host only; any configured port is left out.
     */
    public HttpUrl createClientConfig() {
        final HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme(endpointConfig.getScheme());
        builder.host(endpointConfig.getHost());

        return builder.build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        final Request request = chain.request();

        // Keeps path and query from the request and swaps scheme, host and port for the configured
        // ones.
        final HttpUrl.Builder builder = request.url().newBuilder();
        builder.scheme(endpointConfig.getScheme());
        builder.host(endpointConfig.getHost());
        final Integer port = endpointConfig.getPort();
        // With no port set, the builder's existing port is kept.
        if (port != null) {
            builder.port(port);
        }

        final Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(builder.build());

        return chain.proceed(requestBuilder.build());
    }

}
