/*
 * Scopes that Moshi maps from lowercase JSON names; an unlisted string fails to parse with Moshi's
 * default enum adapter.
 */
package com.calvinor.android.features.staticnavigation.data.model;

import com.squareup.moshi.Json;

public enum NavigationScope {
    @Json(name = "content")
    CONTENT,
    @Json(name = "community")
    COMMUNITY,
    @Json(name = "directory")
    DIRECTORY,
    @Json(name = "site")
    SITE,
}
