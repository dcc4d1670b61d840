/*
 * Turns a like request on a post into a LikeAction that moves from ResultState.Empty to Ready or
 * Failed. For CommunityDetailsAction.RequestLikePost it sends the Empty LikeAction down the chain
 * at once, starts the toggle-like request through createPostReader, and a per-request callback
 * dispatches the outcome to the store later. Any other action passes through unchanged, and the
 * middleware keeps no state between calls.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.TogglePostLikeUseCase
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.LikeAction
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

/**
 * Middleware handling post like requests
 */
class CommunityAccessMiddleware(private val useCase: CommunityUseCases) :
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
            is CommunityDetailsAction.RequestLikePost -> {
                // The original RequestLikePost is not forwarded, so the rest of the chain sees
                // only this Empty LikeAction, sent before the request starts.
                next(LikeAction(action.post.postId, action.newLikeState, ResultState.Empty))

                // Each request gets its own callback holding its action, so overlapping likes on
                // different posts each report their own post id and like state.
                useCase.createPostReader(
                    TogglePostLikeUseCase.TogglePostLikeRequest(action.post.postId, action.newLikeState),
                    createCallback(action, store)
                )
            }
            else -> {
                next(action)
            }
        }
    }

    private fun createCallback(
        action: CommunityDetailsAction.RequestLikePost,
        store: Store<CommunityDetailsState, PagingContract>
    ) = CommunityAccessCallback(store, action)

    /**
     * Holds the store and the request action so the result can be reported long after handle has
     * returned.
     */
    private class CommunityAccessCallback(
        private val store: Store<CommunityDetailsState, PagingContract>,
        private val action: CommunityDetailsAction.RequestLikePost
    ) :
        SimpleCallback<TogglePostLikeUseCase.TogglePostLikeResponse> {
        // Results go through store.dispatch rather than next, since next is not kept past handle.
        override fun onSuccess(response: TogglePostLikeUseCase.TogglePostLikeResponse) {
            store.dispatch(
                LikeAction(
                    action.post.postId,
                    action.newLikeState,
                    ResultState.Ready
                )
            )
        }

        // The error string is passed on unchanged inside ResultState.Failed.
        override fun onError(error: String) {
            store.dispatch(
                LikeAction(
                    action.post.postId,
                    action.newLikeState,
                    ResultState.Failed(error)
                )
            )
        }
    }
}
