/*
 * Each check is a half-open range test with no state; codes below 200 or from 600 up, such as 101
 * or 600, fail every check.
 */
package com.calvinor.android.api;

/**
 * Classifies HTTP status codes by their class (2xx, 3xx, 4xx, 5xx).
 */
public final class HttpStatusChecks {

    private HttpStatusChecks() {
    }

    public static boolean isSuccessful(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * Delegates to isSuccessful, so 299 gives true and 300 false.
     */
    public static boolean isSuccess(int code) {
        return isSuccessful(code);
    }

    public static boolean isRedirection(int code) {
        return code >= 300 && code < 400;
    }

    public static boolean isClientError(int code) {
        return code >= 400 && code < 500;
    }

    public static boolean isServerError(int code) {
        return code >= 500 && code < 600;
    }
}
