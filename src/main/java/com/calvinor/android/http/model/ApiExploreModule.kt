/*
 * Describes an explore module: a localized display name, search and static-navigation flags, and
 * secondary modules read from the JSON key "modules".
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiExploreModule(@Json(name = "displayName") val displayName: ApiLocalizedValue,
                            @Json(name = "isSearchEnabled") val isSearchEnabled: Boolean,
                            @Json(name = "isStaticNavigationEnabled") val isStaticNavigationEnabled: Boolean,
                            @Json(name = "modules") val secondaryModules: List<ApiFeatureModule>)
