/*
 * Paged stream-listing request, which can also be assembled step by step through the Builder
 * returned by builder().
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/**
 * A paged request listing streams, optionally starting at [cursor] and limited to [maxResults]
 */
@JsonClass(generateAdapter = true)
data class StreamListRequest(
  val callId: String = UuidGenerator.generateUuid(),
  val cursor: String? = null,
  val maxResults: Int? = null
) {
  class Builder {

    private var callId: String? = null
    private var cursor: String? = null
    private var maxResults: Int? = null

    /**
     * Calls UuidGenerator.generateUuid() for callId whenever the builder holds no callId.
     */
    fun build(): StreamListRequest = StreamListRequest(
      callId = callId ?: UuidGenerator.generateUuid(),
      cursor = cursor,
      maxResults = maxResults
    )

    /**
     * Each setter returns the builder itself so that calls can be chained.
     */
    fun setCursor(cursor: String?) = apply { this.cursor = cursor }

    fun setMaxResults(maxResults: Int?) = apply { this.maxResults = maxResults }
  }

  companion object {
    @JvmStatic
    fun builder(): Builder = Builder()
  }
}
