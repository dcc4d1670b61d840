/*
 * Holds an optional map of string configuration entries for a feature module.
 */
package com.calvinor.android.features.core.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbFeatureModuleAdditionalData(
    val configuration: LinkedHashMap<String, String>?
)
