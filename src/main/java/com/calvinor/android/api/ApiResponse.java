package com.calvinor.android.api;

import android.content.Context;

import com.calvinor.android.http.model.ErrorMessagesKt;
import com.calvinor.android.http.model.response.ApiErrorResponse;
import com.clarins.inside.android.R;

import okhttp3.Headers;

/**
 * Outcome of one {@link CalviNorCall}: the decoded body of a 2xx or 3xx answer, or the decoded
 * error body of a 4xx or 5xx answer, with the HTTP code and headers.
 */
public final class ApiResponse<T> {
    private final T body;
    private final ApiErrorResponse errorBody;
    private final int code;
    private final Headers headers;

    private ApiResponse(T body, ApiErrorResponse errorBody, int code, Headers headers) {
        this.body = body;
        this.errorBody = errorBody;
        this.code = code;
        this.headers = headers;
    }

    public static <T> ApiResponse<T> success(T body, int code, Headers headers) {
        return new ApiResponse<>(body, null, code, headers);
    }

    public static <T> ApiResponse<T> error(ApiErrorResponse errorBody, int code, Headers headers) {
        return new ApiResponse<>(null, errorBody != null ? errorBody : new ApiErrorResponse(), code, headers);
    }

    public boolean isSuccessful() {
        return errorBody == null;
    }

    public boolean isSuccess() {
        return isSuccessful();
    }

    public boolean isUnauthorized() {
        return code == 401;
    }

    /** Null for an error response. */
    public T getBody() {
        return body;
    }

    public T body() {
        return body;
    }

    public T getData() {
        return body;
    }

    /** Null for a successful response. */
    public ApiErrorResponse getErrorBody() {
        return errorBody;
    }

    public ApiErrorResponse errorBody() {
        return errorBody;
    }

    public int getCode() {
        return code;
    }

    public Headers getHeaders() {
        return headers;
    }

    /**
     * The message of the error body, else one that matches the status code.
     */
    public String getErrorMessage(Context context) {
        return ErrorMessagesKt.errorMessage(errorBody, context, R.string.ui_error_genericClient, code);
    }

    public String errorMessage(Context context) {
        return getErrorMessage(context);
    }
}
