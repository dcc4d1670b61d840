/*
 * Watches every action for a change of the post's community and loads that community's details
 * when it changes. It compares the community id before and after the action runs through the rest
 * of the chain. On a change, it cancels any request still in flight and starts a new one whose
 * callback dispatches success or failure to the store. The pending request is shared between
 * process and the callbacks, which clear it when they finish.
 */
package com.calvinor.android.features.community.savepost.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase.RequestValues as CommunityDetailRequest
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase.ResponseValue as CommunityDetailResponse
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostResult
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class SearchMiddleware(private val useCase: CommunityListManager) :
    (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    /**
     * Kept so that a later community change can cancel it; it is null when no request is in
     * flight.
     */
    private var pendingRequest: CommunityDetailUseCase? = null

    private fun createCallback(store: Store<SavePostState, SavePostDependencies>) =
        object : SimpleCallback<CommunityDetailResponse> {
            override fun onSuccess(response: CommunityDetailResponse) {
                // Cleared before dispatching, so a community change caused by this dispatch does
                // not cancel a request that has already finished.
                pendingRequest = null
                store.dispatch(SavePostResult.Succeeded(response))
            }

            override fun onError(error: String) {
                pendingRequest = null
                store.dispatch(SavePostResult.Failed(ErrorMessage.fromError(error)))
            }
        }

    fun process(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        val communityId = store.currentState().communityId
        // Every action is forwarded first, so the id read next reflects this action's effect.
        next(action)
        val newCommunityId = store.currentState().communityId
        if (newCommunityId != communityId) {
            // Only an unfinished request is cancelled and followed by Idle. For example, switching
            // from A to B to C quickly cancels B's request before C's starts.
            pendingRequest?.let {
                it.cancel()
                next(SavePostResult.Idle)
                pendingRequest = null
            }
            // Cancelled is forwarded on every community change, whether or not a request was
            // pending.
            next(SavePostResult.Cancelled)
            // The returned handle is stored so the next change can cancel it.
            pendingRequest = useCase.executeSubscriptionRequest(
                CommunityDetailRequest(newCommunityId), createCallback(store)
            )
        }
    }

    override fun invoke(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) = process(action, store, next)

}
