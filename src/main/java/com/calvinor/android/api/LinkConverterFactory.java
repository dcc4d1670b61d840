/*
 * Lets Retrofit services return ApiLinkResponse: the next suitable factory decodes the body as
 * ApiLink, and the result is wrapped in the response type.
 */
package com.calvinor.android.api;

import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.response.ApiLinkResponse;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class LinkConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ApiLinkResponse> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (Types.getRawType(type) != ApiLinkResponse.class) {
            return null;
        }
        final Converter<ResponseBody, ApiLink> converter = retrofit.nextResponseBodyConverter(this, ApiLink.class, annotations);
        // If the inner converter throws an IOException, it propagates out of the lambda and no
        // ApiLinkResponse is built.
        return body -> new ApiLinkResponse(converter.convert(body));
    }
}
