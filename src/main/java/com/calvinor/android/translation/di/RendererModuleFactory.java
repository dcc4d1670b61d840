/*
 * Provider for RendererFactory: get resolves a Context and a RestApiService from their providers
 * and, through the static provide, passes them to
 * EndUserTranslationModule.provideTranslationDataSource, rejecting a null result.
 */
package com.calvinor.android.translation.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.translation.domain.RendererFactory;

import dagger.internal.Preconditions;

public final class RendererModuleFactory implements javax.inject.Provider<RendererFactory> {
    private final EndUserTranslationModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RestApiService> restApiServiceProvider;

    public RendererModuleFactory(EndUserTranslationModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<RestApiService> restApiServiceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.restApiServiceProvider = restApiServiceProvider;
    }

    @Override
    public RendererFactory get() {
        // Both providers are resolved again on every get; this class keeps no instance.
        return provide(module, contextProvider.get(), restApiServiceProvider.get());
    }

    /**
     * Delegates to the module and passes the result to Preconditions.checkNotNullFromProvides before returning it.
     */
    public static RendererFactory provide(EndUserTranslationModule instance, Context context, RestApiService restApiService) {
        RendererFactory rendererFactory = instance.provideTranslationDataSource(context, restApiService);
        // Throws NullPointerException when the module returns null, so callers of get never
        // receive null.
        Preconditions.checkNotNullFromProvides(rendererFactory);
        return rendererFactory;
    }
}
