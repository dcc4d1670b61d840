/*
 * An up or down vote, carried in JSON under these names.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.moshi.Json;

public enum VoteDirection {
    @Json(name = "UP")
    UP,

    @Json(name = "DOWN")
    DOWN
}
