/*
 * Dagger-style provider that builds the app's CalviNorOkHttpClient. get pulls a Context, a
 * LanguageProvider and an AuthInterceptor from their providers and hands them, with the stored
 * HttpClientModule, to the static provide. provide delegates to createClient and rejects a null
 * result.
 */
package com.calvinor.android.api;

import com.calvinor.android.network.http.client.HttpClientModule;
import android.content.Context;

import com.calvinor.android.util.LanguageProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so each dependency is resolved only when get runs.
 */
public final class ApiFactory implements Provider<CalviNorOkHttpClient> {
    private final HttpClientModule module;
    private final Provider<Context> applicationContextProvider;
    private final Provider<LanguageProvider> languageProvider;
    private final Provider<AuthInterceptor> authInterceptorProvider;

    public ApiFactory(HttpClientModule module, Provider<Context> applicationContextProvider,
            Provider<LanguageProvider> languageProvider, Provider<AuthInterceptor> authInterceptorProvider) {
        this.module = module;
        this.applicationContextProvider = applicationContextProvider;
        this.languageProvider = languageProvider;
        this.authInterceptorProvider = authInterceptorProvider;
    }

    @Override
    public CalviNorOkHttpClient get() {
        // Nothing is cached here: every get call resolves the three providers again and calls
        // provide.
        return provide(module, applicationContextProvider.get(), languageProvider.get(), authInterceptorProvider.get());
    }

    /**
     * Creates the HTTP client through the given instance and passes it to Preconditions.checkNotNullFromProvides before returning
     * it.
     */
    public static CalviNorOkHttpClient provide(HttpClientModule instance, Context applicationContext, LanguageProvider languageProvider,
            AuthInterceptor authInterceptor) {
        // checkNotNullFromProvides returns its argument unchanged and throws NullPointerException
        // if createClient returned null.
        return Preconditions.checkNotNullFromProvides(instance.createClient(applicationContext, languageProvider, authInterceptor));
    }
}
