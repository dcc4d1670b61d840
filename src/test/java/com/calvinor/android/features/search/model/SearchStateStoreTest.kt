/*
 * Each step takes the store's current searchTypeState, reduces an action on it through the reduce
 * helper, and dispatches the result as a StateUpdate. ShownUpdate and HiddenUpdate are dispatched
 * without a state. After the steps, the tests check both the state object and the selected
 * searchSourceType.
 */
package com.calvinor.android.features.search.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: omnisearch; the search screen's state store steps as SearchViewModel drives it for a first page. */
@RunWith(RobolectricTestRunner::class)
class SearchStateStoreTest {

    /**
     * Starts in ResetState with ALL selected.
     */
    private val store = SearchStateStore(SearchReducer(SearchState.ResetState, SearchType.ALL))

    /**
     * Reduces from the state the store holds now, so each action builds on the previous dispatch;
     * the !! relies on the store's LiveData already holding a value.
     */
    private fun reduce(action: SearchAction) = store.state.value!!.searchTypeState.reduce(action)

    @Test
    fun firstPageWithResultsOnTheArticlesTab() {
        store.dispatch(SearchViewUpdate.StateUpdate(reduce(SearchAction.LoadAction)))
        // The store began on ALL, yet after ShownUpdate the selected type must be ARTICLES.
        store.dispatch(SearchViewUpdate.ShownUpdate)
        assertSame(SearchState.LoadingState, store.state.value!!.searchTypeState)
        assertEquals(SearchType.ARTICLES, store.state.value!!.searchSourceType)

        store.dispatch(SearchViewUpdate.StateUpdate(reduce(SearchAction.ResetAction)))
        store.dispatch(SearchViewUpdate.StateUpdate(reduce(SearchAction.RetryAction)))
        assertSame(SearchState.IdleState, store.state.value!!.searchTypeState)
        // A state update keeps the tab chosen before it.
        assertEquals(SearchType.ARTICLES, store.state.value!!.searchSourceType)
    }

    @Test
    fun failedFirstPageAndTabReset() {
        store.dispatch(SearchViewUpdate.StateUpdate(reduce(SearchAction.LoadAction)))
        store.dispatch(SearchViewUpdate.StateUpdate(reduce(SearchAction.FailureAction("offline"))))
        assertTrue(store.state.value!!.searchTypeState is SearchState.FailedState)

        // HiddenUpdate must put the selection back to ALL, the type the reducer was built with.
        store.dispatch(SearchViewUpdate.HiddenUpdate)
        assertEquals(SearchType.ALL, store.state.value!!.searchSourceType)
    }
}
