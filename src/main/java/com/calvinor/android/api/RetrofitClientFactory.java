package com.calvinor.android.api;

import java.util.List;

import h.b.e_2;
import k.a.a;

import okhttp3.HttpUrl;
import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class RetrofitClientFactory implements a {
    /**
     * Builds the service through the given instance and passes it to e_2.d before returning it.
     */
    public static RestApiService provideClient(SearchFragment instance, HttpUrl endPoint, List<Converter.Factory> converters,
            List<CallAdapter.Factory> callAdapters, CalviNorOkHttpClient client) {
        RestApiService restApiService = instance.createService(endPoint, converters, callAdapters, client);
        e_2.d(restApiService);
        return restApiService;
    }
}
