/*
 * Outcome of a search: either mapped items with facets and an optional next-page cursor, or an
 * error message.
 */
package com.calvinor.android.features.search.model

sealed class SearchResponse {
    data class Success(
        val items: List<SearchItem>,
        val facets: List<SearchFacet>,
        val cursor: String?
    ) : SearchResponse()

    data class Error(
        val errorMsg: String
    ) : SearchResponse()
}
