/*
 * Turns a request to like or unlike a post into a toggle call through CommunityUseCases, and
 * tracks its progress with LikePostAction keyed on the post id and the requested like state.
 * handle passes a LikePostAction with Empty down the chain in place of the request, then starts
 * the call; other actions pass through untouched. The callback finishes with Ready on success or
 * Failed with the error text. Both are sent through store.dispatch, so they run through the
 * middleware chain again.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.TogglePostLikeUseCase
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.LikePostAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.usecase.SimpleTask

class PostFollowMiddleware(
    private val useCase: CommunityUseCases,
) : (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {
    private fun createCallback(
        request: PostDetailsUiEvent.RequestLikePost,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
    ): SimpleTask.SimpleCallback<TogglePostLikeUseCase.TogglePostLikeResponse> {
        return object : SimpleTask.SimpleCallback<TogglePostLikeUseCase.TogglePostLikeResponse> {
            /**
             * The response is not read; success is reported with the like state the request asked
             * for.
             */
            override fun onSuccess(response: TogglePostLikeUseCase.TogglePostLikeResponse) {
                store.dispatch(LikePostAction(request.postId, request.newLikeState, ResultState.Ready))
            }

            override fun onError(error: String) {
                store.dispatch(LikePostAction(request.postId, request.newLikeState, ResultState.Failed(error)))
            }
        }
    }

    fun handle(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        when (action) {
            is PostDetailsUiEvent.RequestLikePost -> {
                // Forwarded before the call is created, so the Empty state reaches the reducer
                // before either outcome can.
                next(LikePostAction(action.postId, action.newLikeState, ResultState.Empty))
                useCase.createPostReader(
                    TogglePostLikeUseCase.TogglePostLikeRequest(action.postId, action.newLikeState),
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
