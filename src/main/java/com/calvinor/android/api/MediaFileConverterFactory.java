/*
 * Lets Retrofit services return ApiMediaFileResponse: a later converter factory decodes the body
 * as ApiMediaFile, and the result is wrapped in the response type.
 */
package com.calvinor.android.api;

import com.calvinor.android.http.model.ApiMediaFile;
import com.calvinor.android.http.model.response.ApiMediaFileResponse;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class MediaFileConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ApiMediaFileResponse> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        if (Types.getRawType(type) != ApiMediaFileResponse.class) {
            return null;
        }

        // Starts after this factory to avoid recursion, and throws IllegalArgumentException when
        // no later factory handles ApiMediaFile.
        final Converter<ResponseBody, ApiMediaFile> converter = retrofit.nextResponseBodyConverter(this, ApiMediaFile.class, annotations);

        return body -> new ApiMediaFileResponse(converter.convert(body));
    }
}
