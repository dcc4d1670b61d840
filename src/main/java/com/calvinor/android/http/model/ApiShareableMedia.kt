/*
 * Holds a shareable media item as three optional plain strings.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiShareableMedia(
    val url: String?,
    val type: String?,
    val imageUrl: String?
)
