/*
 * Fetches the next page of up to 30 results for one ScopeFilter tab, acting as a middleware. It
 * passes each action to next before reading the tab's cursor, query and more-state, and the
 * selected tab, from the store. A fetch starts when this tab is selected, a cursor and query
 * exist, the cursor differs from the one already requested, and the action is
 * ListCommand.ClickCreate, or ListCommand.ScrollEnd while the tab's more-state is an error.
 * activeRequest and lastKeyword track the one pending page fetch, with lastKeyword holding its
 * cursor. When the stored cursor moves on, the pending fetch is cancelled with a Canceled event,
 * and results come back through the callback as Succeeded or Failed with LoadType.LoadMore.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListUseCase
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.LoadType
import com.calvinor.android.features.community.ui.list.state.ScopeFilter
import com.calvinor.android.features.community.ui.list.state.TabEvent
import com.calvinor.android.usecase.SimpleTask

/**
 * One instance per tab; the request fields persist across calls, so the same instance must see all
 * of that tab's actions for the duplicate and stale checks to hold.
 */
class SearchMiddleware(
    private val useCase: CommunityListUseCases,
    private val tab: ScopeFilter,
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {

    /**
     * Handle of the pending page fetch, kept for cancellation; null when none is pending.
     */
    private var activeRequest: CommunityListUseCase<*>? = null
    /**
     * Holds the cursor the pending fetch was sent with; null when none is pending.
     */
    private var lastKeyword: String? = null

    /**
     * Canceled with LoadType.LoadMore is sent only when a request was live, but both fields are
     * reset in every case.
     */
    private fun cancelRequest(next: (FilterCallback) -> Unit) {
        activeRequest?.let {
            it.cancel()
            next(TabEvent.Canceled(tab, LoadType.LoadMore))
        }
        activeRequest = null
        lastKeyword = null
    }

    /**
     * Clearing the fields before dispatching lets a failed page be retried later with the same
     * cursor.
     */
    private fun <T> createCallback(store: Store<CommunityListState, FilterCallback>) =
        object : SimpleTask.SimpleCallback<CommunityListUseCase.ResponseValue<T>> {
            override fun onSuccess(response: CommunityListUseCase.ResponseValue<T>) {
                activeRequest = null
                lastKeyword = null
                store.dispatch(
                    TabEvent.Succeeded(
                        tab,
                        LoadType.LoadMore,
                        response.results,
                        response.cursor,
                    )
                )
            }

            override fun onError(error: String) {
                activeRequest = null
                lastKeyword = null
                store.dispatch(
                    TabEvent.Failed(
                        tab,
                        LoadType.LoadMore,
                        error
                    )
                )
            }
        }

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit,
    ) {
        // Forwarding first means the cursor and more-state read below may already reflect this
        // action.
        next(action)

        // Cursor for the next page as stored for this tab; when it is null, no page fetch starts.
        val nextKeyword = when (tab) {
            ScopeFilter.All -> store.currentState.searchAllCursor
            ScopeFilter.Followed -> store.currentState.searchFollowedCursor
            ScopeFilter.Writable -> store.currentState.searchWritableCursor
        }

        // A pending request for another cursor is stale.
        if (lastKeyword != null && lastKeyword != nextKeyword) {
            // A null lastKeyword skips this, so nothing is cancelled or reset when no fetch is
            // pending.
            cancelRequest(next)
        }

        val selectedTab = store.currentState.selectedTab
        val query = when (tab) {
            ScopeFilter.All -> store.currentState.searchAllQuery
            ScopeFilter.Followed -> store.currentState.searchFollowedQuery
            ScopeFilter.Writable -> store.currentState.searchWritableQuery
        }
        // Page fetches run only for the tab currently selected in the state.
        val isCorrectTab = when (tab) {
            ScopeFilter.All -> selectedTab == CommunityFilterType.SEARCH_ALL
            ScopeFilter.Followed -> selectedTab == CommunityFilterType.SEARCH_FOLLOWED
            ScopeFilter.Writable -> selectedTab == CommunityFilterType.SEARCH_WRITABLE
        }
        val isClickCreate = action is ListCommand.ClickCreate
        val meoreState = when (tab) {
            ScopeFilter.All -> store.currentState.searchAllMoreState
            ScopeFilter.Followed -> store.currentState.searchFollowedMoreState
            ScopeFilter.Writable -> store.currentState.searchWritableMoreState
        }
        // ScrollEnd triggers a fetch only after the previous page load failed, while ClickCreate
        // ignores the more-state.
        val isScrollEnd = action == ListCommand.ScrollEnd && meoreState is SimpleLoadingState.ErrorState
        // Example: with pending cursor C1 and stored cursor C1 this is false, so a repeated
        // ScrollEnd starts no duplicate. With stored cursor C2 it is true, and the C1 fetch was
        // already cancelled above.
        val isNewKeyword = lastKeyword != nextKeyword

        when {
            isCorrectTab && (isClickCreate || isScrollEnd) && nextKeyword != null && query != null && isNewKeyword -> {
                checkNotNull(query)
                checkNotNull(nextKeyword)
                // Started is sent before the request so loading shows before any callback result.
                next(TabEvent.Started(tab, LoadType.LoadMore))
                lastKeyword = nextKeyword
                // Each request asks for 30 items starting at the stored cursor, with the request
                // type chosen by tab.
                activeRequest = when (tab) {
                    ScopeFilter.All -> useCase.fetchCommunityList(
                        CommunityListUseCase.CommunityListRequestValues.MoreAll(
                            query,
                            30,
                            nextKeyword
                        ),
                        createCallback(store)
                    )
                    ScopeFilter.Followed -> useCase.fetchCommunityList(
                        CommunityListUseCase.CommunityListRequestValues.MoreFollowed(
                            query,
                            30,
                            nextKeyword
                        ),
                        createCallback(store)
                    )
                    ScopeFilter.Writable -> useCase.fetchCommunityList(
                        CommunityListUseCase.CommunityListRequestValues.MoreWritable(
                            query,
                            30,
                            nextKeyword
                        ),
                        createCallback(store)
                    )
                }
            }
            else -> Unit
        }
    }
}
