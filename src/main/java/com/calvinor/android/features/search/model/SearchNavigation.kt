/*
 * Sealed set of search screen destinations, where only the bucket screen needs data: the facet to
 * show.
 */
package com.calvinor.android.features.search.model

sealed class SearchNavigation {

    object NavigateToResults : SearchNavigation()

    data class NavigateToBuckets(val selectedFacet: SearchFacet) : SearchNavigation()

    object NavigateBack : SearchNavigation()
}
