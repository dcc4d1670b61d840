package com.calvinor.android.api;

import android.content.Context;

import com.calvinor.android.util.LanguageProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiFactory implements Provider {
    /**
     * Creates the HTTP client through the given instance and passes it to Preconditions.checkNotNullFromProvides before returning
     * it.
     */
    public static CalviNorOkHttpClient provideApi(SearchFragment instance, Context applicationContext, LanguageProvider languageProvider,
            AuthInterceptor authInterceptor) {
        CalviNorOkHttpClient client = instance.createClient(applicationContext, languageProvider, authInterceptor);
        Preconditions.checkNotNullFromProvides(client);
        return client;
    }
}
