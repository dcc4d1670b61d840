package com.calvinor.android.translation.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.translation.domain.RendererFactory;

import h.b.e_2;

public final class RendererModuleFactory implements k.a.a {
    /**
     * Delegates to the module and passes the result to e_2.d before returning it.
     */
    public static RendererFactory provideRenderer(EndUserTranslationModule instance, Context context, RestApiService restApiService) {
        RendererFactory rendererFactory = instance.provideTranslationDataSource(context, restApiService);
        e_2.d(rendererFactory);
        return rendererFactory;
    }
}
