/*
 * Access levels of a community, each read and written by Moshi as the JSON string of its own name.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.moshi.Json;

public enum CommunityAccessLevel {
    @Json(name = "OPEN")
    OPEN,

    @Json(name = "RESTRICTED")
    RESTRICTED,

    @Json(name = "READ_ONLY")
    READ_ONLY,

    @Json(name = "DESCRIPTION_ONLY")
    DESCRIPTION_ONLY
}
