/*
 * Two widget layouts, serialized by Moshi as the strings SPOTLIGHT and LIST.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class WidgetLayout(
    private val matcher: String
) {

    @Json(name = "SPOTLIGHT")
    SPOTLIGHT("SPOTLIGHT"),

    @Json(name = "LIST")
    LIST("LIST")
}
