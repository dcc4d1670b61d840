/*
 * Holds the body of a search call with its Moshi JSON names, with cursor travelling as "wCursor";
 * the secondary constructor supplies callId itself.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchRequest(
    @Json(name = "callId") val callId: String,
    @Json(name = "wCursor") val cursor: String? = null,
    @Json(name = "lang") val lang: List<String>,
    @Json(name = "maxResults") val maxResults: Int,
    @Json(name = "query") val query: String,
    @Json(name = "sources") val sources: List<ApiSearchSource>? = null,
    @Json(name = "wrapper") val wrapper: ApiSearchWrapper? = null
) {
    /**
     * Fills callId from UuidGenerator.generateUuid() and passes the other arguments to the primary
     * constructor, swapping query and maxResults back into its order; with no defaults here, every
     * nullable argument must be passed.
     */
    constructor(
        cursor: String?,
        lang: List<String>,
        query: String,
        maxResults: Int,
        sources: List<ApiSearchSource>?,
        wrapper: ApiSearchWrapper?
    ) : this(
        UuidGenerator.generateUuid()
        , cursor
        , lang
        , maxResults
        , query
        , sources
        , wrapper)
}
