/*
 * Turns a vote request from the post details screen into an immediate local pending update
 * followed by an asynchronous vote call, and passes every other action through untouched. Both
 * invoke and handle take the action, the store and the next step of the chain, and invoke only
 * delegates to handle. On a RequestVotePost, a VotePostAction marked Empty goes down the chain at
 * once. The use case is then called with a callback that later dispatches a second VotePostAction
 * for the same post id and vote state, marked either Ready or Failed.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.PostVoteUseCase
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.VotePostAction
import com.calvinor.android.usecase.SimpleTask

class PostDetailsFetchMiddleware(private val useCase: CommunityUseCases) :
    (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    /**
     * Captures the original request so that the pending action and the result action share the
     * same post id and new vote state.
     */
    private fun createFetchCallback(
        request: PostDetailsUiEvent.RequestVotePost,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>
    ): SimpleTask.SimpleCallback<PostVoteUseCase.VoteResponseValue> =
        object : SimpleTask.SimpleCallback<PostVoteUseCase.VoteResponseValue> {
            override fun onSuccess(response: PostVoteUseCase.VoteResponseValue) {
                // Result actions go through store.dispatch rather than next, since the callback
                // holds only the store and not the next step.
                val action = VotePostAction(request.post.postId, request.newVoteState, ResultState.Ready)
                store.dispatch(action)
            }

            override fun onError(error: String) {
                val action = VotePostAction(request.post.postId, request.newVoteState, ResultState.Failed(error))
                store.dispatch(action)
            }
        }

    fun handle(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit
    ) {
        if (action is PostDetailsUiEvent.RequestVotePost) {
            // First we switch the info into a local pending state
            val localPendingVote = VotePostAction(action.post.postId, action.newVoteState, ResultState.Empty)
            // The original RequestVotePost is not forwarded, so later steps see only this pending
            // VotePostAction.
            next(localPendingVote)
            // We now send the vote request
            val requestValues = PostVoteUseCase.VoteRequestValues(action.post, action.newVoteState)
            val callback = this.createFetchCallback(action, store)
            useCase.createPostReporter(requestValues, callback)
        } else {
            // Other actions are passed on unchanged
            next(action)
        }
    }

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit
    ) {
        handle(action, store, next)
    }
}
