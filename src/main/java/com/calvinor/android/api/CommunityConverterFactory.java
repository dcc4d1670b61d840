/*
 * Lets Retrofit services return ApiCommunityResponse: a later converter factory decodes the body
 * as ApiCommunity, and the result is wrapped in the response type.
 */
package com.calvinor.android.api;

import com.calvinor.android.http.model.ApiCommunity;
import com.calvinor.android.http.model.response.ApiCommunityResponse;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class CommunityConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ApiCommunityResponse> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        if (Types.getRawType(type) != ApiCommunityResponse.class) {
            // Null tells Retrofit to try its next factory for any other type.
            return null;
        }

        // nextResponseBodyConverter starts after this factory, so the lookup cannot recurse into
        // it.
        final Converter<ResponseBody, ApiCommunity> converter = retrofit.nextResponseBodyConverter(this, ApiCommunity.class, annotations);

        return body -> new ApiCommunityResponse(converter.convert(body));
    }
}
