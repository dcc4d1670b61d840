/*
 * Lets an endpoint declare ApiOrganizationTokenResponse while the server sends one token object.
 * The factory matches only that raw type, gets an ApiOrganizationToken converter from a later
 * factory in Retrofit's list, and wraps each decoded token. AuthApi's get-token and refresh-token
 * calls rely on it.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads a single [ApiOrganizationToken] body and wraps it into an [ApiOrganizationTokenResponse].
 */
class OrganizationTokenResponseConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (Types.getRawType(type) != ApiOrganizationTokenResponse::class.java) {
            return null
        }
        // The lookup starts after this factory, so it never picks this one again. In ApiModule's
        // list, the Moshi factory comes last.
        val delegate =
            retrofit.nextResponseBodyConverter<ApiOrganizationToken>(
                this,
                ApiOrganizationToken::class.java,
                annotations
            )
        return OrganizationTokenResponseBodyConverter(delegate)
    }

    private class OrganizationTokenResponseBodyConverter(
        private val delegate: Converter<ResponseBody, ApiOrganizationToken>
    ) :
        Converter<ResponseBody, ApiOrganizationTokenResponse> {

        override fun convert(value: ResponseBody): ApiOrganizationTokenResponse? {
            val token = delegate.convert(value)
            return token?.let { ApiOrganizationTokenResponse(token) }
        }
    }
}
