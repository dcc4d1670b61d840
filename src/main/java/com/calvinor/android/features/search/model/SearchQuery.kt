/*
 * Describes one search request; each instance gets a fresh UUID by default and searches the
 * default sources with empty text.
 */
package com.calvinor.android.features.search.model

import com.calvinor.android.http.model.request.UuidGenerator

data class SearchQuery(
    private val id: String = UuidGenerator.generateUuid(),
    val facets: List<SearchFacet> = emptyList(),
    private val instanceIds: List<String> = emptyList(),
    val sources: List<String> = SearchDefaults.defaultSources,
    val text: String = ""
)
