/*
 * Handles a request to hide or unhide a comment. It records the change as pending and sends the
 * new hide state to the comment service. All other actions pass through unchanged. The pending
 * HideCommentAction goes straight to next. The server outcome arrives later through
 * store.dispatch, so it travels the whole chain again as a fresh action. The request event itself
 * is never forwarded.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.comment.action.CommentStatusLoader.CommentStatusParams
import com.calvinor.android.comment.action.CommentStatusLoader.CommentStatusResult
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.HideCommentAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

/**
 * Has the shape (action, store, next) -> Unit and keeps no state between calls, so one instance
 * can serve every request.
 */
class CreateMiddleware(private val useCase: CommentLoaderFactory) :
    (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        when (action) {
            is PostDetailsUiEvent.RequestHideComment -> {
                // Change hide comment state
                next(HideCommentAction(action.commentId, action.newHideState, ResultState.Empty))

                // Dispatch hide comment
                useCase.updateCommentStatus(
                    CommentStatusParams(action.commentId, action.newHideState),
                    createCallback(action, store)
                )
            }
            else -> next(action)
        }
    }

    private fun createCallback(
        action: PostDetailsUiEvent.RequestHideComment,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>
    ): SimpleCallback<CommentStatusResult> = object : SimpleCallback<CommentStatusResult> {
        override fun onSuccess(response: CommentStatusResult) {
            store.dispatch(HideCommentAction(action.commentId, action.newHideState, ResultState.Ready))
        }

        override fun onError(error: String) {
            store.dispatch(HideCommentAction(action.commentId, action.newHideState, ResultState.Failed(error)))
        }
    }
}
