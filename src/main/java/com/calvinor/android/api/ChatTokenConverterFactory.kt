package com.calvinor.android.api

import com.calvinor.android.http.model.ApiChatToken
import com.calvinor.android.http.model.response.ApiChatTokenResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A custom [Converter.Factory] to convert a [ApiChatToken] into an [ApiChatTokenResponse].
 *
 */
class ChatTokenConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, ApiChatTokenResponse>? {

        // Matches on the raw type, so only ApiChatTokenResponse is claimed and every other type
        // falls through to later factories via null.
        return when (Types.getRawType(type)) {
            ApiChatTokenResponse::class.java -> {
                // Passing this as the skip point makes Retrofit look up the next factory that can
                // read ApiChatToken, so this factory never recurses into itself.
                val nextConverter = retrofit.nextResponseBodyConverter<ApiChatToken>(
                    this,
                    ApiChatToken::class.java,
                    annotations
                )

                return ChatTokenResponseConverter(nextConverter)
            }
            else -> null
        }
    }

    /**
     * This [Converter] interface is used to convert the [ApiChatToken] response to a [ApiChatTokenResponse].
     *
     * @property converter The converter to perform the actual conversion.
     */
    private class ChatTokenResponseConverter(private val converter: Converter<ResponseBody, ApiChatToken>) :
        Converter<ResponseBody, ApiChatTokenResponse> {

        /**
         * @see [retrofit2.Converter.convert]
         */
        override fun convert(value: ResponseBody): ApiChatTokenResponse? {

            // A null from the delegate converter fails here with IllegalArgumentException instead
            // of wrapping null.
            return ApiChatTokenResponse(
                chatToken = requireNotNull(converter.convert(value))
            )
        }
    }
}
