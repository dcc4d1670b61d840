/*
 * Supplies the translation source as an EndUserTranslationRepository built from the given context
 * and REST client, exposed to callers only as a RendererFactory.
 */
package com.calvinor.android.translation.di

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.translation.domain.RendererFactory
import com.calvinor.android.translation.mapper.EndUserTranslationRepository

class EndUserTranslationModule {
    fun provideTranslationDataSource(context: Context, apiClient: RestApiService): RendererFactory {
        return EndUserTranslationRepository(context, apiClient)
    }
}
