package com.calvinor.android.http.model

import com.squareup.moshi.Json

/**
 * The kind of media that a shareable content holds.
 */
enum class MediaType {
    @Json(name = "images")
    IMAGES,

    @Json(name = "link")
    LINK
}
