package com.calvinor.android.network.http.client

import android.content.Context
import com.calvinor.android.api.AuthInterceptor
import com.calvinor.android.api.CalviNorOkHttpClient
import com.calvinor.android.api.EndpointInterceptor
import com.calvinor.android.api.HeaderUtils
import com.calvinor.android.api.RestApiService
import com.calvinor.android.util.LanguageProvider
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * Builds the HTTP client of the API calls and the service on top of it.
 */
class HttpClientModule {

    /**
     * The credential interceptor runs before the endpoint one, so that it still sees a cell host
     * given with @Url (a call before any token is stored) and lets it through; the endpoint
     * interceptor then sets the configured host and port.
     */
    fun createClient(
        context: Context,
        languageProvider: LanguageProvider,
        authInterceptor: AuthInterceptor
    ): CalviNorOkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Accept-Language", HeaderUtils.buildAcceptLanguageHeader(languageProvider.languages))
                        .build()
                )
            }
            .addInterceptor(authInterceptor)
            .addInterceptor(EndpointInterceptor(context))
            .build()
        return CalviNorOkHttpClient(okHttpClient)
    }

    fun createService(
        endPoint: HttpUrl,
        converters: List<Converter.Factory>,
        callAdapters: List<CallAdapter.Factory>,
        client: CalviNorOkHttpClient
    ): RestApiService = RestApiService(endPoint, converters, callAdapters, client.okHttpClient)
}
