/*
 * Lists the social network features, each read from and written to JSON by Moshi under a name
 * equal to the constant's own.
 */
package com.calvinor.android.features.authentication.data.model;

import com.squareup.moshi.Json;

/**
 * The features a social network can have, serialized by their names.
 */
public enum SocialNetworkFeature {

    @Json(name = "CLOUD_SEARCH")
    CLOUD_SEARCH,

    @Json(name = "COMMUNITY")
    COMMUNITY,

    @Json(name = "NATIVE_SEARCH")
    NATIVE_SEARCH,

    @Json(name = "NAVIGATION")
    NAVIGATION,

    @Json(name = "PENDO_ANALYTICS")
    PENDO_ANALYTICS,

    @Json(name = "SOCIAL_ADVOCACY")
    SOCIAL_ADVOCACY,

    @Json(name = "TAGZ")
    TAGZ,

    @Json(name = "USER_DIRECTORY_V2")
    USER_DIRECTORY_V2,

    @Json(name = "END_USER_TRANSLATION")
    END_USER_TRANSLATION
}
