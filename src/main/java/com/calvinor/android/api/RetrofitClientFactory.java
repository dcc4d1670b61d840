package com.calvinor.android.api;

import java.util.List;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.HttpUrl;
import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class RetrofitClientFactory implements Provider {
    /**
     * Builds the service through the given instance and passes it to Preconditions.checkNotNullFromProvides before returning it.
     */
    public static RestApiService provideClient(SearchFragment instance, HttpUrl endPoint, List<Converter.Factory> converters,
            List<CallAdapter.Factory> callAdapters, CalviNorOkHttpClient client) {
        RestApiService restApiService = instance.createService(endPoint, converters, callAdapters, client);
        Preconditions.checkNotNullFromProvides(restApiService);
        return restApiService;
    }
}
