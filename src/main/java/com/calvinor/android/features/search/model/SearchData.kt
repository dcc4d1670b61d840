package com.calvinor.android.features.search.model

import e.r.h_2

/**
 * Every field defaults, so an empty SearchData is the starting state.
 */
data class SearchData(
    val query: SearchQueryState? = null,
    val items: h_2<DashboardItem>? = null,
    val facets: List<SearchFacet>? = null,
    val allowedSearchTabs: List<SearchTab> = emptyList(),
    val state: SearchReducer? = null
)
