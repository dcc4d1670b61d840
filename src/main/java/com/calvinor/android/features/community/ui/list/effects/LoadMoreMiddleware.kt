/*
 * Loads further pages of the ALL tab and keeps at most one such request in flight. Each action is
 * passed on first, and then a pending request whose cursor no longer matches allCursor is
 * cancelled. ClickCreate on the ALL tab starts a load when more-loading is neither running nor
 * failed and a cursor exists. ScrollEnd after a failure retries the load.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.interactor.CommunityPageFetchUseCase
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.LoadResult
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class LoadMoreMiddleware(
    private val communityListUseCase: CommunityListUseCases
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {

    /**
     * Cursor of the request in flight, or null when nothing is loading; it is compared with
     * allCursor on every action.
     */
    private var query : String? = null
    private var task: CommunityPageFetchUseCase? = null

    // Drops the running page request, if any, and forgets the cursor it was loading.
    private fun cancelPending(next: (FilterCallback) -> Unit) {
        task?.cancel()
        if (task != null) {
            // A Loading result is sent only when a request was actually dropped.
            next(LoadResult.Loading)
        }
        task = null
        query = null
    }

    private fun loadPage(
        next: (FilterCallback) -> Unit,
        cursor: String,
        position: Int,
        store: Store<CommunityListState, FilterCallback>
    ) {
        next(LoadResult.Empty)
        // Recording the cursor before fetching lets the next invoke see this request as matching
        // allCursor, so it keeps running.
        query = cursor
        // Requests 30 items starting one past the last loaded position; for example,
        // allLastPosition 29 asks from 30.
        task = communityListUseCase.fetchCommunityPage(
            CommunityPageFetchUseCase.RequestValues(
                30,
                cursor,
                position + 1
            ),
            object :
                SimpleCallback<CommunityPageFetchUseCase.ResponseValue> {
                override fun onSuccess(response: CommunityPageFetchUseCase.ResponseValue) {
                    // Clearing the request before dispatching means the dispatched result finds
                    // nothing pending to cancel, and a new load may start.
                    query = null
                    task = null
                    store.dispatch(LoadResult.OnSucceed(response))
                }

                override fun onError(error: String) {
                    query = null
                    task = null
                    store.dispatch(LoadResult.OnFailed(error))
                }
            }
        )
    }

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit
    ) {
        // If forwarding updates the state synchronously, the cursor read below already reflects
        // this action.
        next(action)
        val cursor = store.currentState.allCursor
        // With nothing pending, query is null, so any non-null cursor also reaches cancelPending,
        // which then only clears the fields.
        if (query != cursor) {
            cancelPending(next)
        }
        val state = store.currentState
        if (
            (action == ListCommand.ClickCreate &&  state.selectedTab == CommunityFilterType.ALL)
        ) {
            if (state.allMoreState !is SimpleLoadingState.Loading
                && state.allMoreState !is SimpleLoadingState.ErrorState
                && !cursor.isNullOrBlank()
            ) {
                loadPage(next, cursor, state.allLastPosition, store)
            }
        } else if (
            action == ListCommand.ScrollEnd &&  state.selectedTab == CommunityFilterType.ALL &&
            state.allMoreState is SimpleLoadingState.ErrorState
        ) {
            // A retry after failure with no cursor left is answered with LoadResult.Loading
            // instead of a request.
            if(cursor.isNullOrBlank()) {
                next(LoadResult.Loading)
            } else {
                loadPage(next, cursor, state.allLastPosition, store)
            }
        }
    }
}
