/*
 * Turns a like request into an optimistic start action followed by a call to the community use
 * cases; every other action passes through unchanged. On FeedEvent.RequestLikePost, OnLikeStarted
 * is passed on in place of the request, so the request itself never reaches later handlers. The
 * callback holds the request and dispatches OnLikeSucceed or OnLikeFailed with the same post id
 * and like state.
 */
package com.calvinor.android.features.community.ui.feed.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.TogglePostLikeUseCase
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.LikeResult
import com.calvinor.android.usecase.SimpleTask

/**
 * Handles the FeedEvent.RequestLikePost
 */
class PostCreateMiddleware(private val postUseCase: CommunityUseCases) :
    (FeedNavigator, Store<FeedState, FeedNavigator>, (FeedNavigator) -> Unit) -> Unit {

    override fun invoke(
        action: FeedNavigator,
        store: Store<FeedState, FeedNavigator>,
        next: (FeedNavigator) -> Unit
    ) {
        when (action) {
            is FeedEvent.RequestLikePost -> {
                // Passed on before the call starts, so the new like state shows at once and can be
                // rolled back on failure.
                next(LikeResult.OnLikeStarted(action.post.postId, action.newLikeState))
                postUseCase.createPostReader(
                    request = TogglePostLikeUseCase.TogglePostLikeRequest(
                        postId = action.post.postId,
                        isLiked = action.newLikeState
                    ),
                    callback = createCallback(action, store)
                )
            }
            else -> next(action)
        }
    }

    private fun createCallback(
        action: FeedEvent.RequestLikePost,
        store: Store<FeedState, FeedNavigator>
    ) =
        PostCreateCallback(store, action)

    /**
     * Keeps the request so both outcomes carry its postId and newLikeState; the response contents
     * are not read.
     */
    class PostCreateCallback(
        private val store: Store<FeedState, FeedNavigator>,
        private val request: FeedEvent.RequestLikePost
    ) : SimpleTask.SimpleCallback<TogglePostLikeUseCase.TogglePostLikeResponse> {

        override fun onSuccess(response: TogglePostLikeUseCase.TogglePostLikeResponse) {
            store.dispatch(LikeResult.OnLikeSucceed(request.post.postId, request.newLikeState))
        }

        override fun onError(error: String) {
            // The error text is passed along as it is, with the post id and the like state that
            // was tried.
            store.dispatch(LikeResult.OnLikeFailed(request.post.postId, request.newLikeState, error))
        }
    }
}
