/*
 * Fetches further pages for the WRITABLE tab, following the same pattern as the followed-feed
 * effect but with the writable* fields and FollowResult actions. The action is passed on with next
 * first, and then the updated state decides whether to request the page after writableCursor. A
 * ClickCreate requests only when writableMoreState is neither Loading nor ErrorState. A ScrollEnd
 * retries only from ErrorState. pendingId and pendingRequest describe the latest request started
 * and are reset by its callback, or by cancelPending when the cursor changes.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.interactor.CommunityPageUseCase
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.FollowResult
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.usecase.SimpleTask

class WritableFeedEffect(
    private val repository: CommunityListUseCases,
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {
    /**
     * Cursor the held request was started for, or null if none. It is checked against
     * writableCursor on every action.
     */
    var pendingId: String? = null
    /**
     * Handle from executeCommunityPageUseCase, kept so that cancelPending can cancel it.
     */
    var pendingRequest: CommunityPageUseCase? = null

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit,
    ) {
        next(action)
        // Taken after next(action), so it is the cursor as the action left it.
        val upperBoundCursor = store.currentState.writableCursor
        // A request started for another cursor is no longer relevant
        if (pendingId != upperBoundCursor) {
            // For example, pendingId "a" with writableCursor now "b" cancels the held request. Two
            // nulls compare equal and cancel nothing.
            cancelPending(next)
        }
        store.currentState.let { state ->

            if (action == ListCommand.ClickCreate &&
                state.selectedTab == CommunityFilterType.WRITABLE
            ) {
                // A loading or failed page blocks ClickCreate. Failures are retried through
                // ScrollEnd instead.
                if (state.writableMoreState !is SimpleLoadingState.Loading &&
                    state.writableMoreState !is SimpleLoadingState.ErrorState
                ) {
                    // A null or blank cursor sends no request and passes on no action.
                    if (!upperBoundCursor.isNullOrBlank()) {
                        next(FollowResult.Unfollowing)
                        pendingId = upperBoundCursor
                        // The third argument is one past writableLastPosition, so 29 becomes 30.
                        pendingRequest = repository.executeCommunityPageUseCase(
                            CommunityPageUseCase.RequestValues(
                                30,
                                upperBoundCursor,
                                state.writableLastPosition + 1
                            ),
                            object : SimpleTask.SimpleCallback<CommunityPageUseCase.ResponseValue> {
                                // The pending fields are cleared before dispatching. Otherwise a
                                // later cursor change would cancel a request that already ended
                                // and pass on FollowResult.Following.
                                override fun onError(error: String) {
                                    pendingId = null
                                    pendingRequest = null
                                    store.dispatch(FollowResult.OnFailed(error))
                                }

                                override fun onSuccess(response: CommunityPageUseCase.ResponseValue) {
                                    pendingId = null
                                    pendingRequest = null
                                    store.dispatch(FollowResult.OnSucceed(response))
                                }

                            }
                        )
                    }
                }
            } else if (action == ListCommand.ScrollEnd &&
                state.selectedTab == CommunityFilterType.WRITABLE &&
                state.writableMoreState is SimpleLoadingState.ErrorState
            ) {
                // A retry with a null or blank cursor starts no request and passes on
                // FollowResult.Following instead.
                if (upperBoundCursor.isNullOrBlank()) {
                    next(FollowResult.Following)
                } else {
                    next(FollowResult.Unfollowing)
                    pendingId = upperBoundCursor
                    pendingRequest = repository.executeCommunityPageUseCase(
                        CommunityPageUseCase.RequestValues(
                            30,
                            upperBoundCursor,
                            state.writableLastPosition + 1
                        ),
                        object : SimpleTask.SimpleCallback<CommunityPageUseCase.ResponseValue> {
                            override fun onError(error: String) {
                                pendingId = null
                                pendingRequest = null
                                store.dispatch(FollowResult.OnFailed(error))
                            }

                            override fun onSuccess(response: CommunityPageUseCase.ResponseValue) {
                                pendingId = null
                                pendingRequest = null
                                store.dispatch(FollowResult.OnSucceed(response))
                            }

                        }
                    )
                }
            }
        }
    }

    private fun cancelPending(next: (FilterCallback) -> Unit) {
        // FollowResult.Following is passed on only when a request is held and its cancel() returns
        // non-null. Both fields are reset regardless.
        pendingRequest?.cancel()?.also { next(FollowResult.Following) }
        pendingId = null
        pendingRequest = null
    }
}
