/*
 * Sealed set of search screen inputs, so a when over them can be exhaustive; only Init and
 * UpdateQuery carry a query.
 */
package com.calvinor.android.features.search.model

sealed class SearchEvent {

    object Back : SearchEvent()

    object Retry : SearchEvent()

    object Refresh : SearchEvent()

    object Dismiss : SearchEvent()

    data class Init(val searchQuery: SearchQueryState) : SearchEvent()

    data class UpdateQuery(val isForced: Boolean, val searchQuery: SearchQueryState) : SearchEvent()

    object Clear : SearchEvent()
}
