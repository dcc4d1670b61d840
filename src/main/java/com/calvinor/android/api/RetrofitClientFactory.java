/*
 * Provider that builds the RestApiService. get resolves the endpoint URL, the converter factory
 * list, the call adapter factory list and the OkHttp client from their providers. It passes them,
 * with the stored HttpClientModule, to provide, which delegates to createService and rejects a
 * null result.
 */
package com.calvinor.android.api;

import com.calvinor.android.network.http.client.HttpClientModule;
import java.util.List;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.HttpUrl;
import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class RetrofitClientFactory implements Provider<RestApiService> {
    private final HttpClientModule module;
    private final Provider<HttpUrl> endPointProvider;
    /**
     * The converter list is passed through as provided; this class neither adds nor reorders
     * factories.
     */
    private final Provider<List<Converter.Factory>> convertersProvider;
    private final Provider<List<CallAdapter.Factory>> callAdaptersProvider;
    private final Provider<CalviNorOkHttpClient> clientProvider;

    public RetrofitClientFactory(HttpClientModule module, Provider<HttpUrl> endPointProvider,
            Provider<List<Converter.Factory>> convertersProvider, Provider<List<CallAdapter.Factory>> callAdaptersProvider,
            Provider<CalviNorOkHttpClient> clientProvider) {
        this.module = module;
        this.endPointProvider = endPointProvider;
        this.convertersProvider = convertersProvider;
        this.callAdaptersProvider = callAdaptersProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public RestApiService get() {
        // Every get call resolves all four providers again; this class caches nothing.
        return provide(module, endPointProvider.get(), convertersProvider.get(), callAdaptersProvider.get(), clientProvider.get());
    }

    /**
     * Builds the service through the given instance and passes it to Preconditions.checkNotNullFromProvides before returning it.
     */
    public static RestApiService provide(HttpClientModule instance, HttpUrl endPoint, List<Converter.Factory> converters,
            List<CallAdapter.Factory> callAdapters, CalviNorOkHttpClient client) {
        // checkNotNullFromProvides hands back the service unchanged, or throws
        // NullPointerException when createService returned null.
        return Preconditions.checkNotNullFromProvides(instance.createService(endPoint, converters, callAdapters, client));
    }
}
