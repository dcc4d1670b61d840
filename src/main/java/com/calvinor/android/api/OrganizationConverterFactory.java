/*
 * Lets Retrofit services return ApiOrganizationResponse: a later converter factory decodes the
 * body as ApiOrganization, and the result is wrapped in the response type.
 */
package com.calvinor.android.api;

import com.calvinor.android.http.model.ApiOrganization;
import com.calvinor.android.http.model.response.ApiOrganizationResponse;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class OrganizationConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ApiOrganizationResponse> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        if (Types.getRawType(type) != ApiOrganizationResponse.class) {
            return null;
        }

        // The service method's annotations are forwarded, so the inner converter is chosen with
        // the same annotations.
        final Converter<ResponseBody, ApiOrganization> converter = retrofit.nextResponseBodyConverter(this, ApiOrganization.class, annotations);

        return body -> new ApiOrganizationResponse(converter.convert(body));
    }
}
