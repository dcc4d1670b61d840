/*
 * Post kinds as Moshi reads and writes them, each under its own name.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.moshi.Json;

public enum PostType {
    @Json(name = "DEFAULT")
    DEFAULT,

    @Json(name = "EVENT")
    EVENT,

    @Json(name = "IDEA")
    IDEA,

    @Json(name = "QUESTION")
    QUESTION
}
