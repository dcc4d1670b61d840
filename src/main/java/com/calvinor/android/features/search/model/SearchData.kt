/*
 * Bundles one snapshot of search screen data, where every field defaults to null or an empty tab
 * list.
 */
package com.calvinor.android.features.search.model

import androidx.paging.PagedList

data class SearchData(
    val query: SearchQueryState? = null,
    val items: PagedList<SearchItem>? = null,
    val facets: List<SearchFacet>? = null,
    val allowedSearchTabs: List<SearchTab> = emptyList(),
    val state: SearchReducer? = null
)
