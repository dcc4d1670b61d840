/*
 * Field value types as read from JSON; Moshi maps each lowercase name, like long_text, to its
 * constant.
 */
package com.calvinor.android.features.user.directory.data.model;

import com.squareup.moshi.Json;

public enum ApiFieldType {
    @Json(name = "date")
    DATE,
    @Json(name = "float")
    FLOAT,
    @Json(name = "int")
    INT,
    @Json(name = "link")
    LINK,
    @Json(name = "long_text")
    LONG_TEXT,
    @Json(name = "text")
    TEXT
}
