package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of the search posts request */
@JsonClass(generateAdapter = true)
public data class SearchPostRequest(
  /**
   * Unique identifier of the call */
  @Json(name = "callId")
  public val callId: String = UuidGenerator.generateUuid(),
  /**
   * The cursor object. */
  @Json(name = "cursor")
  public val cursor: String? = null,
  /**
   * Ids of the communities in which to search. */
  @Json(name = "instanceIds")
  public val instanceIds: List<String>? = null,
  /**
   * Language. */
  @Json(name = "lang")
  public val lang: List<String>,
  /**
   * Max number of results. */
  @Json(name = "maxResults")
  public val maxResults: Int? = null,
  /**
   * Query for which to search. */
  @Json(name = "query")
  public val query: String,
) {
  /**
   * Builder for {@link SearchPostRequest}.
   */
  public class Builder internal constructor() {
    /**
     * Builder has no callId setter, so this stays null and build() always generates one.
     */
    private var callId: String? = null

    private var cursor: String? = null

    private var instanceIds: List<String>? = null

    private var lang: List<String>? = null

    private var maxResults: Int? = null

    private var query: String? = null

    /**
     * Set the [SearchPostRequest.cursor]. */
    public fun setCursor(cursor: String?): Builder {
      // Null is allowed here and keeps the field unset in the built request.
      this.cursor = cursor
      return this
    }

    /**
     * Set the [SearchPostRequest.instanceIds]. */
    public fun setInstanceIds(ids: List<String>?): Builder {
      this.instanceIds = ids
      return this
    }

    /**
     * Set the [SearchPostRequest.lang]. */
    public fun setLang(lang: List<String>): Builder {
      this.lang = lang
      return this
    }

    /**
     * Set the [SearchPostRequest.maxResults]. */
    public fun setMaxResults(maxResults: Int?): Builder {
      this.maxResults = maxResults
      return this
    }

    /**
     * Set the [SearchPostRequest.query]. */
    public fun setQuery(query: String): Builder {
      this.query = query
      return this
    }

    /**
     * Build a Java compatible instance of [SearchPostRequest]. */
    public fun build(): SearchPostRequest {
        // With no callId set, each build() call makes a new UUID, so one builder gives distinct
        // ids.
        val callId = callId ?: UuidGenerator.generateUuid()
        val cursor = cursor
        val instanceIds = instanceIds
        // lang and query must be set before build(); else requireNotNull throws
        // IllegalArgumentException.
        val lang = requireNotNull(lang)
        val maxResults = maxResults
        val query = requireNotNull(query)
      return SearchPostRequest(
        callId = callId,
        cursor = cursor,
        instanceIds = instanceIds,
        lang = lang,
        maxResults = maxResults,
        query = query,
      )
    }
  }

  /**
   * Java callers start here; the Builder constructor is internal.
   */
  public companion object {
    /**
     * Static constructor to build a [SearchPostRequest.Builder] from Java. */
    @JvmStatic
    public fun builder() = Builder()
  }
}
