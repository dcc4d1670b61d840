/*
 * Pairs a tag identifier with its display label, stored through Moshi.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbTag(
    val id: String,
    val label: String,
)
