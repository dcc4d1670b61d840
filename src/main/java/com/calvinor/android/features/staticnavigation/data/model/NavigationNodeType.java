/*
 * Node kinds that Moshi reads from the lowercase JSON strings given in each @Json annotation.
 */
package com.calvinor.android.features.staticnavigation.data.model;

import com.squareup.moshi.Json;

public enum NavigationNodeType {
    @Json(name = "root")
    ROOT,
    @Json(name = "section")
    SECTION,
    @Json(name = "page")
    PAGE,
    @Json(name = "link")
    LINK
}
