package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/**
 * A request to retrieve information about a [url]
 */
@JsonClass(generateAdapter = true)
data class UrlInfoGetRequest @JvmOverloads constructor(
  val callId: String = UuidGenerator.generateUuid(),
  val url: String)
