/*
 * Creates SearchFilterViewModel directly and sends commands through handleCommand, checking
 * eventLiveData and stateLiveData after each one. Choosing a facet leads to its buckets. A first
 * Reset goes back to the facets with a FACETS state, and a second Reset leads back out.
 */
package com.calvinor.android.features.search

import com.calvinor.android.features.search.model.SearchFacet
import com.calvinor.android.features.search.model.SearchFilterAction
import com.calvinor.android.features.search.model.SearchFilterViewState
import com.calvinor.android.features.search.model.SearchMode
import com.calvinor.android.features.search.model.SearchNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: omnisearch filters; back in the filter dialog leaves a facet's values first, then the dialog. */
@RunWith(RobolectricTestRunner::class)
class SearchFilterViewModelTest {

    private val viewModel = SearchFilterViewModel()

    @Test
    fun backFromAFacetsValuesReturnsToTheFacetsThenCloses() {
        val facet = SearchFacet(emptyList(), null, "author", "article")
        viewModel.handleCommand(SearchFilterAction.ChooseBucketForFacet(facet))
        // The event must equal one that carries the same facet.
        assertEquals(SearchNavigation.NavigateToBuckets(facet), viewModel.eventLiveData.value)

        viewModel.handleCommand(SearchFilterAction.Reset)
        // assertSame checks identity, so this needs the very same NavigateToResults object.
        assertSame(SearchNavigation.NavigateToResults, viewModel.eventLiveData.value)
        assertEquals(SearchFilterViewState(SearchMode.FACETS), viewModel.stateLiveData.value)

        // The state is already FACETS, so this second Reset is expected to give NavigateBack.
        viewModel.handleCommand(SearchFilterAction.Reset)
        assertSame(SearchNavigation.NavigateBack, viewModel.eventLiveData.value)
    }
}
