/*
 * Starts the first-page fetch of up to 30 results for one ScopeFilter tab, acting as a middleware.
 * Each action is first passed to next, then the tab's query, initial state and view mode are read
 * from the store's current state. A fetch starts on ListCommand.CloseSearch when the tab's initial
 * state is an error, or on ListCommand.ClickFollow when the query differs from the one already
 * pending; a Started event goes to next before the request. activeRequest and lastRequested track
 * the single pending fetch. A changed query cancels that fetch with a Canceled event, and the
 * callback clears both fields before dispatching Succeeded or Failed to the store.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListUseCase
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.ui.list.state.CommunityListSearchQuery
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.LoadType
import com.calvinor.android.features.community.ui.list.state.ScopeFilter
import com.calvinor.android.features.community.ui.list.state.TabEvent
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.usecase.SimpleTask

/**
 * Each instance serves only the tab given at construction and keeps request state between calls,
 * so the duplicate and stale checks work only if the same instance sees every action for that tab.
 */
class InitialLoadMiddleware(
    private val useCase: CommunityListUseCases,
    private val tab: ScopeFilter,
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {

    /**
     * Handle returned by fetchCommunityList, kept so a stale fetch can be cancelled; null when
     * nothing is pending.
     */
    private var activeRequest: CommunityListUseCase<*>? = null
    /**
     * Query the pending fetch was started with; it is compared with the current query to skip
     * duplicates and to spot stale fetches.
     */
    private var lastRequested: CommunityListSearchQuery? = null

    /**
     * Canceled is sent to next only when a request was actually pending, but both fields are reset
     * either way, so the next matching action may start a new fetch.
     */
    private fun cancelRequest(next: (FilterCallback) -> Unit) {
        activeRequest?.let {
            it.cancel()
            next(TabEvent.Canceled(tab, LoadType.Initial))
        }
        activeRequest = null
        lastRequested = null
    }

    /**
     * The callback clears the pending fields before dispatching, so after a result or an error a
     * later ClickFollow with the same query is no longer treated as a duplicate.
     */
    private fun <T> createCallback(store: Store<CommunityListState, FilterCallback>) =
        object : SimpleTask.SimpleCallback<CommunityListUseCase.ResponseValue<T>> {
            override fun onSuccess(response: CommunityListUseCase.ResponseValue<T>) {
                activeRequest = null
                lastRequested = null
                store.dispatch(
                    TabEvent.Succeeded(
                        tab,
                        LoadType.Initial,
                        response.results,
                        response.cursor,
                    )
                )
            }

            override fun onError(error: String) {
                activeRequest = null
                lastRequested = null
                store.dispatch(
                    TabEvent.Failed(
                        tab,
                        LoadType.Initial,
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
        // The action is forwarded first, so the state read below may already reflect what the rest
        // of the chain did with it.
        next(action)

        val query = when (tab) {
            ScopeFilter.All -> store.currentState.searchAllQuery
            ScopeFilter.Followed -> store.currentState.searchFollowedQuery
            ScopeFilter.Writable -> store.currentState.searchWritableQuery
        }
        val initialState = when (tab) {
            ScopeFilter.All -> store.currentState.searchAllInitialState
            ScopeFilter.Followed -> store.currentState.searchFollowedInitialState
            ScopeFilter.Writable -> store.currentState.searchWritableInitialState
        }
        val mode = store.currentState.mode
        // Whether the current mode shows this tab: All runs in every mode but ViewMode.Writable,
        // Followed in every mode but ViewMode.Discover, and Writable only in ViewMode.Writable.
        val compatibleMode = when(tab) {
            ScopeFilter.All -> mode !is ViewMode.Writable
            ScopeFilter.Followed -> mode !is ViewMode.Discover
            ScopeFilter.Writable -> mode is ViewMode.Writable
        }
        val isCloseSearch = action == ListCommand.CloseSearch
        val isClickFollow = action == ListCommand.ClickFollow

        // A pending request for another query is stale.
        if (lastRequested != query) {
            // With nothing pending this only resets the fields, because cancelRequest sends
            // Canceled only for a live request.
            cancelRequest(next)
        }

        when {
            // Example: ClickFollow with query Q while Q is pending leaves that request alone. With
            // a new query Q2, the old fetch was cancelled above and a fresh one starts.
            // CloseSearch retries only after the tab's first load ended in ErrorState.
            compatibleMode && (isCloseSearch && initialState is SimpleLoadingState.ErrorState ||
                    isClickFollow && query != lastRequested && query != null) -> {
                checkNotNull(query)
                // Started goes out before the request, so the state shows loading before any
                // callback can report a result.
                next(TabEvent.Started(tab, LoadType.Initial))
                lastRequested = query
                // Every initial request asks for 30 items, and the request type follows the tab.
                activeRequest = when (tab) {
                    ScopeFilter.All -> useCase.fetchCommunityList(
                        CommunityListUseCase.CommunityListRequestValues.InitialAll(
                            query,
                            30
                        ),
                        createCallback(store)
                    )
                    ScopeFilter.Followed -> useCase.fetchCommunityList(
                        CommunityListUseCase.CommunityListRequestValues.InitialFollowed(
                            query,
                            30
                        ),
                        createCallback(store)
                    )
                    ScopeFilter.Writable -> useCase.fetchCommunityList(
                        CommunityListUseCase.CommunityListRequestValues.InitialWritable(
                            query,
                            30
                        ),
                        createCallback(store)
                    )
                }
            }
            else -> Unit
        }
    }
}
