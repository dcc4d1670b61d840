/*
 * Turns a request to pin or unpin a post into a status update through CommunityUseCases, and
 * tracks its progress with PinPostAction. handle passes a PinPostAction in the Empty state down
 * the chain in place of the request, then creates the update; every other action is forwarded
 * unchanged. On success the callback sends PostPinUpdate on the shared Dispatcher and dispatches
 * Ready through the store. On error it dispatches only Failed with the error text.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.actions.CommunityAction
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.PostStatusUseCase
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PinPostAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.usecase.SimpleTask

class PostEditMiddleware constructor(private val useCase: CommunityUseCases, private val eventBus: Dispatcher) :
    (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    private fun createCallback(
        request: PostDetailsUiEvent.RequestPinPost,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
    ): SimpleTask.SimpleCallback<PostStatusUseCase.Success> {
        return object : SimpleTask.SimpleCallback<PostStatusUseCase.Success> {
            override fun onSuccess(response: PostStatusUseCase.Success) {
                // Sent only on success and before the store dispatch, so listeners outside this
                // store hear of a pin change only after the update has reported back.
                eventBus.launch(CommunityAction.PostPinUpdate(request.postId, request.communityId, request.newPinState))
                store.dispatch(PinPostAction(request.postId, request.newPinState, ResultState.Ready))
            }

            override fun onError(error: String) {
                store.dispatch(PinPostAction(request.postId, request.newPinState, ResultState.Failed(error)))
            }
        }
    }

    fun handle(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        when (action) {
            is PostDetailsUiEvent.RequestPinPost -> {
                // The original request never reaches the reducer; only this PinPostAction does.
                // The outcome arrives later through store.dispatch in the callback, not through
                // next.
                next(PinPostAction(action.postId, action.newPinState, ResultState.Empty))
                // The state must hold a community with a communityId. If either is null, the !!
                // throws after the Empty action has already been forwarded, and no update is
                // created.
                useCase.createPostStatusUpdater(
                    PostStatusUseCase.Request(
                        action.postId,
                        store.currentState().community?.communityId!!,
                        action.newPinState,
                    ),
                    createCallback(action, store),
                )
            }
            else -> next(action)
        }
    }

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        handle(action, store, next)
    }
}
