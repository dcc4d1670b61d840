package com.calvinor.android.features.authentication.data.model;

import com.squareup.moshi.Json;

/**
 * The authentication provider types, serialized by their names.
 */
public enum AuthProviderType {
    /**
     * The serialized name matches the constant name, so renaming a constant needs this value kept.
     */
    @Json(name = "GOOGLE")
    GOOGLE,

    @Json(name = "MICROSOFT")
    MICROSOFT,

    @Json(name = "EXTERNAL")
    EXTERNAL
}
