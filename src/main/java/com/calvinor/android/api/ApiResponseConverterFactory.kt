package com.calvinor.android.api

import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.response.ApiCommentResponse
import com.calvinor.android.http.model.response.ApiPostResponse
import com.calvinor.android.http.model.response.ApiUserResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads a bare comment, post or user body and wraps it in its ApiResponse type, like the other
 * wrapper factories do for their one type. Any other type is declined with null.
 */
class ApiResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = when (Types.getRawType(type)) {
        ApiCommentResponse::class.java -> wrap(retrofit, annotations, ApiComment::class.java) { ApiCommentResponse(it) }
        ApiPostResponse::class.java -> wrap(retrofit, annotations, ApiPost::class.java) { ApiPostResponse(it) }
        ApiUserResponse::class.java -> wrap(retrofit, annotations, ApiUser::class.java) { ApiUserResponse(it) }
        else -> null
    }

    private fun <T, R> wrap(
        retrofit: Retrofit,
        annotations: Array<out Annotation>,
        bodyType: Class<T>,
        wrapper: (T) -> R
    ): Converter<ResponseBody, R> {
        val delegate = retrofit.nextResponseBodyConverter<T>(this, bodyType, annotations)
        // A null decode yields a null response instead of an empty wrapper.
        return Converter { body -> delegate.convert(body)?.let(wrapper) }
    }
}
