/*
 * Holds one search result whose six parts are each optional and default to null, so an item built
 * in code needs to pass only the parts it has. Each property's JSON key comes from a private
 * constant in the companion object.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchItem(
    @Json(name = API_ARTICLE) val article : ApiContent? = null,
    @Json(name = API_COMMUNITY) val community : ApiCommunity? = null,
    @Json(name = API_METADATA) val metadata: ApiMetadata? = null,
    @Json(name = API_POST) val post: ApiPost? = null,
    @Json(name = API_SNIPPET) val snippet: ApiSnippet? = null,
    @Json(name = API_TITLE) val title : String? = null
)
{
    /**
     * Companion object holding all API Json names constants.
     */
    companion object {
        private const val API_ARTICLE = "article"
        private const val API_COMMUNITY = "community"
        private const val API_METADATA = "metadata"
        private const val API_POST = "post"
        private const val API_SNIPPET = "snippet"
        private const val API_TITLE = "title"
    }
}
