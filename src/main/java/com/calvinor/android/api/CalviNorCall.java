/*
 * Wraps a Retrofit Call and turns its HTTP response into an ApiResponse. execute runs the delegate
 * synchronously and returns a success result with the decoded body for codes that HttpStatusChecks
 * accepts as successful or redirection. For 401 and for client or server errors, it decodes the
 * error body into ApiErrorResponse with the same Retrofit instance's converters.
 */
package com.calvinor.android.api;

import com.calvinor.android.http.model.response.ApiErrorResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class CalviNorCall<R> {
    private final Retrofit retrofitConfig;
    private final Annotation[] annotations;
    private final Call<R> delegateCall;
    private final Executor callbackExecutor;

    CalviNorCall(Retrofit retrofitConfig, Annotation[] annotations, Call<R> delegate, Executor callbackExecutor) {
        this.retrofitConfig = retrofitConfig;
        this.annotations = annotations;
        this.delegateCall = delegate;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CalviNorCall<R> clone() {
        // A Retrofit Call can run only once, so the clone gets a cloned delegate while it shares
        // the Retrofit instance, the annotations and the executor.
        return new CalviNorCall<>(retrofitConfig, annotations, delegateCall.clone(), callbackExecutor);
    }

    public ApiResponse<R> execute() throws IOException {

        Response<R> response = delegateCall.execute();

        int httpCode = response.code();

        if (HttpStatusChecks.isSuccessful(httpCode) || HttpStatusChecks.isRedirection(httpCode)) {
            return ApiResponse.success(response.body(), httpCode, response.headers());

        } else if (httpCode == 401 //
                || HttpStatusChecks.isClientError(httpCode) //
                || HttpStatusChecks.isServerError(httpCode)) //
        {
            return ApiResponse.error(parseErrorBody(response.errorBody(), retrofitConfig, annotations), httpCode,
                    response.headers());
        }

        // A code that matches neither branch ends here as an unchecked exception instead of an
        // ApiResponse.
        throw new RuntimeException("Unexpected response " + response);
    }

    private static ApiErrorResponse parseErrorBody(ResponseBody errorBody, Retrofit retrofit,
            Annotation[] annotations) {

        final Converter<ResponseBody, ApiErrorResponse> converter = retrofit.responseBodyConverter(ApiErrorResponse.class, annotations);

        try {
            return converter.convert(errorBody);
        } catch (IOException e) {
            // A body that fails to decode yields an empty ApiErrorResponse, so the error result
            // still carries its code and headers.
            return new ApiErrorResponse();
        }
    }
}
