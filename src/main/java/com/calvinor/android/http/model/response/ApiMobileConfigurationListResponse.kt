/*
 * Models a response whose only JSON field, items, holds an optional list of
 * ApiMobileConfiguration.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMobileConfiguration
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMobileConfigurationListResponse(
  @Json(name = "items")
  val items: List<ApiMobileConfiguration>? = null
) : ApiResponse()
