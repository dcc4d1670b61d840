/*
 * Lets Retrofit services return ApiCustomerResponse: a later converter factory decodes the body as
 * ApiCustomer, and the result is wrapped in that response type.
 */
package com.calvinor.android.api;

import com.calvinor.android.http.model.ApiCustomer;
import com.calvinor.android.http.model.response.ApiCustomerResponse;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class CustomerConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ApiCustomerResponse> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // Only the raw class is compared; any other type gets null, so Retrofit asks its next
        // converter factory.
        if (Types.getRawType(type) != ApiCustomerResponse.class) {
            return null;
        }

        final Converter<ResponseBody, ApiCustomer> converter = retrofit.nextResponseBodyConverter(this, ApiCustomer.class, annotations);

        return body -> new ApiCustomerResponse(converter.convert(body));
    }
}
