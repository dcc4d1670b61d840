package com.calvinor.android.api;

import android.content.Context;

import com.calvinor.android.util.LanguageProvider;

import h.b.e_2;

import k.a.a;

public final class ApiFactory implements a {
    /**
     * Creates the HTTP client through the given instance and passes it to e_2.d before returning
     * it.
     */
    public static CalviNorOkHttpClient provideApi(SearchFragment instance, Context applicationContext, LanguageProvider languageProvider,
            AuthInterceptor authInterceptor) {
        CalviNorOkHttpClient client = instance.createClient(applicationContext, languageProvider, authInterceptor);
        e_2.d(client);
        return client;
    }
}
