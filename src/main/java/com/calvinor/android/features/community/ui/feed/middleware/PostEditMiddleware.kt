/*
 * Handles FeedEvent.RequestVotePost in the same way as likes: VoteAction.OnVoteStarted is passed
 * on in place of the request, then the community use cases receive the post and its vote. The
 * callback holds the request and dispatches OnVoteSucceed or OnVoteFailed with the same post id
 * and vote. All other actions pass through unchanged.
 */
package com.calvinor.android.features.community.ui.feed.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.PostVoteUseCase
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.VoteAction
import com.calvinor.android.usecase.SimpleTask

class PostEditMiddleware(private val postUseCase: CommunityUseCases) :
    (FeedNavigator, Store<FeedState, FeedNavigator>, (FeedNavigator) -> Unit) -> Unit {

    override fun invoke(
        action: FeedNavigator,
        store: Store<FeedState, FeedNavigator>,
        next: (FeedNavigator) -> Unit
    ) {
        when (action) {
            is FeedEvent.RequestVotePost -> {
                // The request is not passed on; later handlers see only this start action.
                next(VoteAction.OnVoteStarted(action.post.postId, action.vote))
                postUseCase.createPostReporter(
                    request = PostVoteUseCase.VoteRequestValues(action.post, action.vote),
                    callback = createCallback(action, store)
                )
            }
            else -> next(action)
        }
    }

    private fun createCallback(
        request: FeedEvent.RequestVotePost,
        store: Store<FeedState, FeedNavigator>
    ) = PostEditCallback(store, request)

    /**
     * The response contents are ignored; the outcome is built only from the stored request.
     */
    class PostEditCallback(
        private val store: Store<FeedState, FeedNavigator>,
        private val request: FeedEvent.RequestVotePost
    ) : SimpleTask.SimpleCallback<PostVoteUseCase.VoteResponseValue> {

        override fun onSuccess(response: PostVoteUseCase.VoteResponseValue) {
            store.dispatch(VoteAction.OnVoteSucceed(request.post.postId, request.vote))
        }

        override fun onError(error: String) {
            store.dispatch(VoteAction.OnVoteFailed(request.post.postId, request.vote, error))
        }
    }
}
