/*
 * Lets Retrofit parse a body that is a bare list of identity providers into
 * ApiIdentityProviderListResponse by decoding the list with a later converter and wrapping it.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.ApiIdentityProvider
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class IdentityProviderListConverterFactory : Converter.Factory() {

    /**
     * Only that exact raw type is claimed, and null is returned for every other type so that
     * Retrofit keeps searching the remaining factories.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        var converter: IdentityProviderListConverter<List<ApiIdentityProvider>, ApiIdentityProviderListResponse>? = null
        val rawType = Types.getRawType(type)
        if (rawType == ApiIdentityProviderListResponse::class.java) {
            val listType = Types.newParameterizedType(List::class.java, ApiIdentityProvider::class.java)
            // nextResponseBodyConverter skips this factory and the ones before it, so the list
            // decoding must come from a factory registered after this one.
            val listConverter = retrofit.nextResponseBodyConverter<List<ApiIdentityProvider>>(
                    this, listType, annotations)
            converter = IdentityProviderListConverter(listConverter)
        }
        return converter
    }

    private class IdentityProviderListConverter<F, T>(private val delegate: Converter<ResponseBody, List<ApiIdentityProvider>>) :
        Converter<ResponseBody, ApiIdentityProviderListResponse> {

        override fun convert(body: ResponseBody): ApiIdentityProviderListResponse? {
            // An empty body stands for an empty provider list
            return if (body.contentLength() == 0L) {
                ApiIdentityProviderListResponse(emptyList())
            } else {
                // If the delegate yields null, the result is null rather than an empty list.
                delegate.convert(body)?.let {
                    ApiIdentityProviderListResponse(it)
                }
            }
        }
    }
}
