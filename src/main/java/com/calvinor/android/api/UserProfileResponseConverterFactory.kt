/*
 * Lets an endpoint declare ApiUserProfileResponse while the body is a plain profile object. The
 * raw type check selects only that type, a later factory decodes ApiUserProfile, and the result is
 * wrapped.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads an [ApiUserProfile] body and wraps it into an [ApiUserProfileResponse].
 */
class UserProfileResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Any other type returns null, so Retrofit moves on to the next factory.
        if (Types.getRawType(type) != ApiUserProfileResponse::class.java) {
            return null
        }
        val delegate =
            retrofit.nextResponseBodyConverter<ApiUserProfile>(
                this,
                ApiUserProfile::class.java,
                annotations
            )
        return UserProfileResponseBodyConverter(delegate)
    }

    private class UserProfileResponseBodyConverter(
        private val delegate: Converter<ResponseBody, ApiUserProfile>
    ) :
        Converter<ResponseBody, ApiUserProfileResponse> {

        override fun convert(value: ResponseBody): ApiUserProfileResponse? {
            val token = delegate.convert(value)
            // A null from the delegate is returned as null instead of being wrapped.
            return token?.let { ApiUserProfileResponse(token) }
        }
    }
}
