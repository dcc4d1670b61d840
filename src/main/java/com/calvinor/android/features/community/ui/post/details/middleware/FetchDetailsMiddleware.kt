/*
 * Loads community details in three cases: the community id in the state changes, a comment refresh
 * is requested, or a dismiss happens while the community state shows an error. Every action is
 * forwarded first, and the id is compared before and after, so the code reacts to what the
 * downstream chain changed. The one running request is kept in pendingRequest. A new load or a
 * community switch cancels it, and both callbacks clear it and report through store.dispatch.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase.RequestValues as CommunityDetailRequest
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase.ResponseValue as CommunityDetailResponse
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.RefreshCommunityAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsEvent as RefreshState
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class FetchDetailsMiddleware(private val useCase: CommunityListManager) :
    (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    /**
     * Holds the request started by the last load until its callback fires or it is cancelled; null
     * means nothing is running.
     */
    private var pendingRequest: CommunityDetailUseCase? = null

    /**
     * Cancel current task if there is one.
     */
    private fun cancelPendingRequest(next: (PostDetailsComponentBase) -> Unit) {
        // This does nothing when no request is running, so calling it twice in one invoke emits
        // RefreshCommunityAction(Loading) at most once.
        pendingRequest?.apply {
            cancel()
            next(RefreshCommunityAction(RefreshState.Loading))
            pendingRequest = null
        }
    }

    fun setPendingRequest(pendingRequest: CommunityDetailUseCase?) {
        this.pendingRequest = pendingRequest
    }

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        val previousCommunityId = store.currentState.community?.communityId

        // The action is forwarded before any check, so every action reaches the rest of the chain
        // and the id read next reflects its effect.
        next(action)

        val communityId = store.currentState.community?.communityId
        val communityChanged = communityId != previousCommunityId

        if (communityChanged) {
            // The community was changed, cancel the current task if we are elsewhere
            cancelPendingRequest(next)
        }

        val isRefresh = action is PostDetailsUiEvent.RequestRefreshComments

        // With no community id nothing is loaded. For example, going from id A to null cancels A's
        // load above and returns here.
        communityId ?: return

        // Check that the community changed or we requested a refresh
        val isDismissWithError = action is PostDetailsUiEvent.RequestDismiss &&
                store.currentState.communityState is SimpleLoadingState.ErrorState
        // Example: the id moves from A to B. The pending load for A was cancelled above, this
        // second cancel finds nothing, Completed is emitted, and a load for B starts.
        if (communityChanged || isRefresh || isDismissWithError) {
            // Cancel the request if any running
            cancelPendingRequest(next)

            next(RefreshCommunityAction(RefreshState.Completed))

            pendingRequest = useCase.executeSubscriptionRequest(
                CommunityDetailRequest(communityId),
                createCallback(store)
            )
        }
    }

    private fun createCallback(
        store: Store<CommunityDetailsState, PostDetailsComponentBase>
    ): SimpleCallback<CommunityDetailResponse> {
        return object : SimpleCallback<CommunityDetailResponse> {
            override fun onSuccess(response: CommunityDetailResponse) {
                // Resetting loading task
                setPendingRequest(null)
                store.dispatch(RefreshCommunityAction(RefreshState.Cancelled))
            }

            override fun onError(error: String) {
                // Resetting loading task
                setPendingRequest(null)
                store.dispatch(RefreshCommunityAction(RefreshState.OnFailed(ErrorMessage.fromText(error))))
            }
        }
    }
}
