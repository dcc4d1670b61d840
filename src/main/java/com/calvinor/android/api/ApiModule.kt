/*
 * Supplies the parts the API clients are built from: a base URL read from the endpoint
 * interceptor, an ordered list of converter factories, a single call adapter factory, one shared
 * Moshi instance and the auth interceptor. Retrofit asks converter factories in list order and
 * takes the first one that returns a converter, so the order of the list decides which factory
 * decodes each response type.
 */
package com.calvinor.android.api

import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.http.model.CalviNorConverter
import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiModule {
    /**
     * The URL is rebuilt by createClientConfig on every call. AuthInterceptor compares request
     * hosts against the same source.
     */
    fun provideBaseUrl(endpointInterceptor: EndpointInterceptor): HttpUrl = endpointInterceptor.createClientConfig()

    /**
     * Common factories of converters (order matters).
     */
    fun provideConverterFactories(moshi: Moshi): List<Converter.Factory> {
        // Moshi accepts any type, so it must stay last. The wrapper factories before it return
        // null for types they do not handle, and they ask the factories after them to decode the
        // inner body.
        return listOf(
            ContentConverterFactory(),
            CommunityConverterFactory(),
            ChatTokenConverterFactory(),
            CustomerConverterFactory(),
            IdentityProviderListConverterFactory(),
            LinkConverterFactory(),
            MediaFileConverterFactory(),
            NotificationGroupConverterFactory(),
            OrganizationConverterFactory(),
            ApiResponseConverterFactory(),
            OrganizationTokenResponseConverterFactory(),
            OrganizationTokenListResponseConverterFactory(),
            UserProfileResponseConverterFactory(),
            MoshiConverterFactory.create(moshi)
        )
    }

    /**
     * HTTP adapter factories.
     */
    fun provideCallAdapterFactories(): List<CallAdapter.Factory> {
        // Only the CalviNor adapter is registered, so service methods must return a type that this
        // adapter supports.
        return listOf<CallAdapter.Factory>(CalviNorCallAdapter.AdapterFactory())
    }

    /**
     * Provides the CALVINOR Moshi converter
     */
    fun provideMoshi(): Moshi {
        return CalviNorConverter.CALVINOR_MOSHI
    }

    fun provideAuthInterceptor(
        tokenLocalDataSource: OrganizationTokenRepository,
        endpointInterceptor: EndpointInterceptor,
        calviNorLoginClient: LoginApiClient
    ): AuthInterceptor {
        return AuthInterceptor(tokenLocalDataSource, endpointInterceptor, calviNorLoginClient)
    }
}
