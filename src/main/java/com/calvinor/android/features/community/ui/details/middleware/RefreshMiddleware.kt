/*
 * Reloads the community details whenever the community id in the store's query changes, or on
 * Refresh, or on Retry while communityState is in ErrorState. The id is read before and after
 * forwarding the action, so a change made further down the chain is detected here. A start is
 * reported as RefreshCommunityAction(Empty), and the callback dispatches Ready or Failed. Only one
 * request is tracked: a new one cancels the old, which also sends a posts Reset.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.LoadAction
import com.calvinor.android.features.community.ui.details.action.LoadType
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.PostsLoadAction
import com.calvinor.android.features.community.ui.details.action.RefreshCommunityAction
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

/**
 * Middleware for handling community refresh
 */
class RefreshMiddleware(private val useCase: CommunityListManager) :
    (
        PagingContract,
        Store<CommunityDetailsState, PagingContract>,
        (PagingContract) -> Unit
    ) -> Unit {

    /**
     * Handle of the running community request, cleared by its callback or by cancelPendingRequest.
     */
    private var pendingRequest: CommunityDetailUseCase? = null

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
        // Read before next so it can be compared with the id after the action has been handled.
        val oldId = store.currentState().query?.communityId

        next(action)

        val newId = store.currentState().query?.communityId

        // For example, oldId "a" and newId "b" cancels the request for "a"; newId null also
        // cancels it and starts nothing.
        if (oldId != newId) {
            cancelPendingRequest(next)
        }

        val isRequestRefresh = action is CommunityDetailsAction.Refresh
        val isRequestReloadAndInErrorState = (action is CommunityDetailsAction.Retry) &&
            (store.currentState().communityState is SimpleLoadingState.ErrorState)
        // Unlike the posts load, Refresh and Retry do not wait for a running request: it is
        // cancelled and restarted.
        if (newId != null && (oldId != newId || isRequestRefresh || isRequestReloadAndInErrorState)) {
            // When the id changed this is a no-op, as the check above already cancelled.
            cancelPendingRequest(next)

            next(RefreshCommunityAction(ResultState.Empty))

            pendingRequest = useCase.executeSubscriptionRequest(
                CommunityDetailUseCase.RequestValues(newId),
                createCallback(store)
            )
        }
    }

    /**
     * Cancelling also sends LoadAction(Initial, PostsLoadAction.Reset), so replacing a community
     * request resets the posts as well.
     */
    private fun cancelPendingRequest(next: (PagingContract) -> Unit) {
        if (pendingRequest != null) {
            pendingRequest?.cancel()
            next(LoadAction(LoadType.Initial, PostsLoadAction.Reset))
            pendingRequest = null
        }
    }

    private fun createCallback(store: Store<CommunityDetailsState, PagingContract>) =
        object : SimpleCallback<CommunityDetailUseCase.ResponseValue> {
            // The handle is cleared before dispatching, so the dispatched action finds no request
            // running.
            override fun onSuccess(response: CommunityDetailUseCase.ResponseValue) {
                pendingRequest = null
                store.dispatch(RefreshCommunityAction(ResultState.Ready))
            }

            override fun onError(error: String) {
                pendingRequest = null
                store.dispatch(RefreshCommunityAction(ResultState.Failed(error)))
            }
        }
}
