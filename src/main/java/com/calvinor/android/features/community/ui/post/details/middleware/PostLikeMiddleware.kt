/*
 * Turns a request to delete a post into a delete call through CommunityUseCases, and tracks it
 * with DeletePostAction keyed on the post id. handle passes a DeletePostAction with Empty down the
 * chain in place of the request, then starts the call; any other action is forwarded as it is. The
 * callback reports Ready, or Failed with the error text, through store.dispatch.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.PostDeleteUseCase
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.DeletePostAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.usecase.SimpleTask

class PostLikeMiddleware(
    private val useCase: CommunityUseCases,
) : (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    private fun createCallback(
        request: PostDetailsUiEvent.RequestDeletePost,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
    ): SimpleTask.SimpleCallback<PostDeleteUseCase.Result2> {
        return object : SimpleTask.SimpleCallback<PostDeleteUseCase.Result2> {

            override fun onSuccess(response: PostDeleteUseCase.Result2) {
                // Only the post id from the request is carried; the response itself is not read.
                store.dispatch(DeletePostAction(request.postId, ResultState.Ready))
            }

            override fun onError(error: String) {
                store.dispatch(DeletePostAction(request.postId, ResultState.Failed(error)))
            }
        }
    }

    fun handle(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        when (action) {
            is PostDetailsUiEvent.RequestDeletePost -> {
                // No reference to the call is kept, so this class cannot cancel it, and a second
                // request for the same post creates a second call.
                next(DeletePostAction(action.postId, ResultState.Empty))
                useCase.createCommunityLoader(
                    PostDeleteUseCase.Params(action.postId),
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
