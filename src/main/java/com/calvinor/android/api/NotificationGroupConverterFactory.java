/*
 * Lets Retrofit services return ApiNotificationGroupResponse: a later converter factory decodes
 * the body as ApiNotificationGroup, and the result is wrapped in that response type.
 */
package com.calvinor.android.api;

import com.calvinor.android.http.model.ApiNotificationGroup;
import com.calvinor.android.http.model.response.ApiNotificationGroupResponse;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class NotificationGroupConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ApiNotificationGroupResponse> responseBodyConverter(Type type,
            Annotation[] annotations, Retrofit retrofit) {

        // Any other type returns null, so Retrofit moves on to its next factory.
        if (Types.getRawType(type) != ApiNotificationGroupResponse.class) {
            return null;
        }

        final Converter<ResponseBody, ApiNotificationGroup> converter = retrofit.nextResponseBodyConverter(this, ApiNotificationGroup.class, annotations);
        // Each response body passes through the inner converter and becomes one new
        // ApiNotificationGroupResponse.
        return body -> new ApiNotificationGroupResponse(converter.convert(body));
    }
}
