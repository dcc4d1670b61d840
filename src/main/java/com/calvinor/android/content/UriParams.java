package com.calvinor.android.content;

import android.net.Uri;
import android.text.TextUtils;

import com.calvinor.android.support.NumberUtils;

public final class UriParams {

    /**
     * Gets a boolean parameter from the given {@link Uri}.
     *
     * @param uri The uri.
     * @param key The key of the parameter.
     * @param defaultValue The default value to return.
     *
     * @return The uri parameter.
     */
    public static boolean getBooleanParam(Uri uri, String key, boolean defaultValue) {
        // A null uri or key falls back to the default instead of throwing.
        if (uri == null || key == null) {
            return defaultValue;
        }

        String value = uri.getQueryParameter(key);
        // An empty value gives the default, but any non-empty text other than "true"
        // (case-insensitive) gives false, not the default.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * Gets an integer parameter from the given {@link Uri}.
     *
     * @param uri The uri.
     * @param key The key of the parameter.
     * @param defaultValue The default value to return.
     *
     * @return The uri parameter.
     */
    public static int getIntParam(Uri uri, String key, int defaultValue) {
        if (uri == null || key == null) {
            return defaultValue;
        }

        String value = uri.getQueryParameter(key);

        // A value that is not an integer, such as "abc", also falls back to the default.
        return TextUtils.isEmpty(value) ? defaultValue : NumberUtils.parseIntOr(value, defaultValue);
    }
}
