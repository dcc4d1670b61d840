/*
 * Lets Retrofit services declare ApiContentResponse: a later factory decodes each body as
 * ApiContent, and the result is wrapped in the response object.
 */
package com.calvinor.android.api;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.response.ApiContentResponse;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class ContentConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ApiContentResponse> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (Types.getRawType(type) != ApiContentResponse.class) {
            return null;
        }

        // Retrofit looks this converter up when it sets up a service method, and the lambda reuses
        // it for every body.
        final Converter<ResponseBody, ApiContent> converter = retrofit.nextResponseBodyConverter(this, ApiContent.class, annotations);
        return body -> new ApiContentResponse(converter.convert(body));
    }
}
