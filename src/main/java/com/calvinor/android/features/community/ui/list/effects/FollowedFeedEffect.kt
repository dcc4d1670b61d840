/*
 * Fetches further pages for the FOLLOWED tab. It acts as a store middleware: each action is passed
 * on with next first, and then the updated state decides whether to request the page after
 * followedCursor. A ClickCreate starts a request only when followedMoreState is neither Loading
 * nor ErrorState. A ScrollEnd retries only from ErrorState. pendingId and pendingRequest describe
 * the latest request started; its callback resets them, and so does cancelPending, which runs
 * whenever the state's cursor stops matching pendingId.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.interactor.CommunityPageRefreshUseCase
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.SearchResult
import com.calvinor.android.usecase.SimpleTask

class FollowedFeedEffect(
    private val repository: CommunityListUseCases,
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {
    /**
     * Cursor that the held request was started for, or null when none is held. It is compared with
     * the state's cursor on every action.
     */
    var pendingId: String? = null
    /**
     * Handle returned by refreshCommunityPage. It is kept only so that cancelPending can call
     * cancel() on it.
     */
    var pendingRequest: CommunityPageRefreshUseCase? = null

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit,
    ) {
        next(action)
        // Read after next(action), so it reflects whatever the action changed in the state.
        val upperBoundCursor = store.currentState.followedCursor
        // A request started for another cursor is no longer relevant
        if (pendingId != upperBoundCursor) {
            // For example, pendingId "a" with the cursor now "b" (or now null) drops the held
            // request. If both are null, nothing is cancelled.
            cancelPending(next)
        }
        store.currentState.let { state ->

            if (action == ListCommand.ClickCreate &&
                state.selectedTab == CommunityFilterType.FOLLOWED
            ) {
                // Skips while a page is loading or has failed. A failure is retried only through
                // the ScrollEnd branch below.
                if (state.followedMoreState !is SimpleLoadingState.Loading &&
                    state.followedMoreState !is SimpleLoadingState.ErrorState
                ) {
                    // With a null or blank cursor, no request is made and nothing is passed on.
                    if (!upperBoundCursor.isNullOrBlank()) {
                        next(SearchResult.Cleared)
                        pendingId = upperBoundCursor
                        // The third argument is one past followedLastPosition, so 29 gives 30.
                        pendingRequest = repository.refreshCommunityPage(
                            CommunityPageRefreshUseCase.RequestValues(
                                30,
                                upperBoundCursor,
                                state.followedLastPosition + 1
                            ),
                            object :
                                SimpleTask.SimpleCallback<CommunityPageRefreshUseCase.ResponseValue> {
                                // Both callbacks clear the pending fields before dispatching.
                                // Otherwise a later cursor change would cancel an already finished
                                // request and pass on SearchResult.Searching.
                                override fun onError(error: String) {
                                    pendingId = null
                                    pendingRequest = null
                                    store.dispatch(SearchResult.OnFailed(error))
                                }

                                override fun onSuccess(response: CommunityPageRefreshUseCase.ResponseValue) {
                                    pendingId = null
                                    pendingRequest = null
                                    store.dispatch(SearchResult.OnSucceed(response))
                                }

                            }
                        )
                    }
                }
            } else if (action == ListCommand.ScrollEnd &&
                state.selectedTab == CommunityFilterType.FOLLOWED &&
                state.followedMoreState is SimpleLoadingState.ErrorState
            ) {
                // On a retry with a null or blank cursor, no request is made and
                // SearchResult.Searching is passed on instead.
                if (upperBoundCursor.isNullOrBlank()) {
                    next(SearchResult.Searching)
                } else {
                    next(SearchResult.Cleared)
                    pendingId = upperBoundCursor
                    pendingRequest = repository.refreshCommunityPage(
                        CommunityPageRefreshUseCase.RequestValues(
                            30,
                            upperBoundCursor,
                            state.followedLastPosition + 1
                        ),
                        object :
                            SimpleTask.SimpleCallback<CommunityPageRefreshUseCase.ResponseValue> {
                            override fun onError(error: String) {
                                pendingId = null
                                pendingRequest = null
                                store.dispatch(SearchResult.OnFailed(error))
                            }

                            override fun onSuccess(response: CommunityPageRefreshUseCase.ResponseValue) {
                                pendingId = null
                                pendingRequest = null
                                store.dispatch(SearchResult.OnSucceed(response))
                            }

                        }
                    )
                }
            }
        }
    }

    private fun cancelPending(next: (FilterCallback) -> Unit) {
        // next(SearchResult.Searching) runs only when a request is held and its cancel() returns a
        // non-null value. The fields are cleared either way.
        pendingRequest?.cancel()?.also { next(SearchResult.Searching) }
        pendingId = null
        pendingRequest = null
    }
}
