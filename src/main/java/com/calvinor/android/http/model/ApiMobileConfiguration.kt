/*
 * Models one mobile configuration from JSON; id, name, priority and mainModules are required, and
 * exploreModule defaults to null when absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMobileConfiguration(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "priority") val priority: Int,
    @Json(name = "mainModules") val mainModules: List<ApiFeatureModule>,
    @Json(name = "exploreModule") val exploreModule: ApiExploreModule? = null
)
