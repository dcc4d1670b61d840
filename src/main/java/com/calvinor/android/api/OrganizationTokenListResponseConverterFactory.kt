/*
 * Lets a Retrofit endpoint declare ApiOrganizationTokenListResponse while the server sends a bare
 * JSON array of tokens. The factory claims only that raw type and asks a later factory for a
 * List<ApiOrganizationToken> converter. Each conversion then wraps the decoded list.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads a list of [ApiOrganizationToken] and wraps it into an [ApiOrganizationTokenListResponse].
 */
class OrganizationTokenListResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null tells Retrofit to try the next factory.
        if (Types.getRawType(type) != ApiOrganizationTokenListResponse::class.java) {
            return null
        }
        val listOfChatSpaces = Types.newParameterizedType(
            MutableList::class.java,
            ApiOrganizationToken::class.java
        )
        // nextResponseBodyConverter searches only the factories after this one, so it can never
        // return to this factory. It throws if no later factory accepts the list type.
        val delegate =
            retrofit.nextResponseBodyConverter<MutableList<ApiOrganizationToken>>(
                this,
                listOfChatSpaces,
                annotations
            )
        return OrganizationTokenListResponseBodyConverter(
            delegate
        )
    }

    private class OrganizationTokenListResponseBodyConverter(
        private val delegate: Converter<ResponseBody, MutableList<ApiOrganizationToken>>
    ) : Converter<ResponseBody, ApiOrganizationTokenListResponse> {

        override fun convert(value: ResponseBody): ApiOrganizationTokenListResponse? {
            val tokens = delegate.convert(value)
            // If the delegate returns null, null is returned instead of a wrapper.
            return tokens?.let {
                ApiOrganizationTokenListResponse(tokens)
            }
        }
    }
}
