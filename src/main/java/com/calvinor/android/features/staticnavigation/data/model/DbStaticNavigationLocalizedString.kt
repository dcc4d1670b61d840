/*
 * Moshi-serialized record pairing required lang and value strings with an optional nullable-valued
 * translations map.
 */
package com.calvinor.android.features.staticnavigation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbStaticNavigationLocalizedString(
    val lang: String,
    val value: String,
    val translations: LinkedHashMap<String, String?>?,
)
