/*
 * Handles a request to like or unlike a comment. It records the change as pending, then sends the
 * comment id, the current post id and the new like state to the comment service. Other actions
 * pass through unchanged. The pending LikeCommentAction goes to next. The Ready or Failed outcome
 * returns later through store.dispatch, so it passes the full chain again.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.comment.action.CommentFlagLoader.CommentFlagParams
import com.calvinor.android.comment.action.CommentFlagLoader.CommentFlagResult
import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.LikeCommentAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class UpdateMiddleware(private val useCase: CommentLoaderFactory) :
    (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        when (action) {
            is PostDetailsUiEvent.RequestLikeComment -> {
                // Change like comment state
                next(LikeCommentAction(action.commentId, action.newLikeState, ResultState.Empty))

                // Dispatch like comment
                val postId = store.currentState.community?.postId!!
                useCase.checkCommentFlag(
                    CommentFlagParams(action.commentId, postId, action.newLikeState),
                    createCallback(action, store)
                )
            }
            else -> next(action)
        }
    }

    private fun createCallback(
        action: PostDetailsUiEvent.RequestLikeComment,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>
    ): SimpleCallback<CommentFlagResult> = object : SimpleCallback<CommentFlagResult> {
        override fun onSuccess(response: CommentFlagResult) {
            store.dispatch(LikeCommentAction(action.commentId, action.newLikeState, ResultState.Ready))
        }

        // The error text is kept as is in ResultState.Failed, together with the requested like
        // state, so the failure refers to the exact change that was attempted.
        override fun onError(error: String) {
            store.dispatch(LikeCommentAction(action.commentId, action.newLikeState, ResultState.Failed(error)))
        }
    }
}
