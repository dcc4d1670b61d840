package com.calvinor.android.translation.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.translation.domain.RendererFactory;

import dagger.internal.Preconditions;

public final class RendererModuleFactory implements javax.inject.Provider {
    /**
     * Delegates to the module and passes the result to Preconditions.checkNotNullFromProvides before returning it.
     */
    public static RendererFactory provideRenderer(EndUserTranslationModule instance, Context context, RestApiService restApiService) {
        RendererFactory rendererFactory = instance.provideTranslationDataSource(context, restApiService);
        Preconditions.checkNotNullFromProvides(rendererFactory);
        return rendererFactory;
    }
}
