/*
 * Enumerates eight folder values that Moshi maps to and from the upper-case strings in their @Json
 * names, which each constant's matcher repeats.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class ContentFolder(
    private val matcher: String
) {

    @Json(name = "LIBRARY")
    LIBRARY("LIBRARY"),

    @Json(name = "MINE")
    MINE("MINE"),

    @Json(name = "RECENT")
    RECENT("RECENT"),

    @Json(name = "SHARED")
    SHARED("SHARED"),

    @Json(name = "SITES")
    SITES("SITES"),

    @Json(name = "STARRED")
    STARRED("STARRED"),

    @Json(name = "TEAM")
    TEAM("TEAM"),

    @Json(name = "TRASH")
    TRASH("TRASH")
}
