/*
 * Holds one required metadata value of any JSON shape.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CombinedItem(val metadata: Any)
