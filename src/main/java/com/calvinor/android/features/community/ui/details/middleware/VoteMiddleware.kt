/*
 * Turns a request to change the follow state of a community into FollowCommunityAction steps:
 * Empty at once, then Ready or Failed when the request ends. For
 * CommunityDetailsAction.UpdateFollowState it forwards the Empty action, calls followCommunity
 * with the community id and both follow states, and a per-request callback dispatches the outcome
 * to the store. All other actions pass through unchanged. The middleware keeps no state, so
 * several follow requests can run together, each reporting on its own.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityFollowUseCase
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.FollowCommunityAction
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

/**
 * Middleware handling community follow state updates
 */
class VoteMiddleware(private val useCase: CommunityListManager) :
    (
        PagingContract,
        Store<CommunityDetailsState, PagingContract>,
        (PagingContract) -> Unit
    ) -> Unit {

    /**
     * Lets the store call this middleware as a plain function; all the work is in handle.
     */
    override fun invoke(
        action: PagingContract,
        store: Store<CommunityDetailsState, PagingContract>,
        next: (PagingContract) -> Unit
    ) {
        handle(action, store, next)
    }

    /**
     * Handles the incoming action and state
     */
    fun handle(
        action: PagingContract,
        store: Store<CommunityDetailsState, PagingContract>,
        next: (PagingContract) -> Unit
    ) {
        when (action) {
            is CommunityDetailsAction.UpdateFollowState -> {
                // The UpdateFollowState action itself is not forwarded; the chain sees only this
                // Empty FollowCommunityAction with the same id and both states.
                next(
                    FollowCommunityAction(
                        action.communityId,
                        action.previousFollowState,
                        action.newFollowState,
                        ResultState.Empty
                    )
                )

                // Both the previous and new follow states go to the request, matching what the
                // Empty action carried.
                useCase.followCommunity(
                    CommunityFollowUseCase.RequestValues(action.communityId, action.previousFollowState, action.newFollowState),
                    createCallback(action, store)
                )
            }
            else -> {
                next(action)
            }
        }
    }

    private fun createCallback(action: CommunityDetailsAction.UpdateFollowState, store: Store<CommunityDetailsState, PagingContract>) =
        VoteCallback(store, action)

    /**
     * Keeps the original action so every result repeats its community id, previous state and new
     * state, letting the store match the result to the request.
     */
    private class VoteCallback(
        private val store: Store<CommunityDetailsState, PagingContract>,
        private val action: CommunityDetailsAction.UpdateFollowState
    ) :
        SimpleCallback<CommunityFollowUseCase.FollowResponseValue> {
        // Sent through store.dispatch because next is not kept after handle returns.
        override fun onSuccess(response: CommunityFollowUseCase.FollowResponseValue) {
            store.dispatch(
                FollowCommunityAction(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState,
                    ResultState.Ready
                )
            )
        }

        // A failure keeps both follow states and wraps the error string in ResultState.Failed.
        override fun onError(error: String) {
            store.dispatch(
                FollowCommunityAction(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState,
                    ResultState.Failed(error)
                )
            )
        }
    }
}
