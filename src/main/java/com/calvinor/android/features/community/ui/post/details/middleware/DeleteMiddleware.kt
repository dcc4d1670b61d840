/*
 * Handles a request to mark a comment as relevant or not. It records the change as pending with an
 * Empty result, then sends the new flag and the current post id to the comment service. All other
 * actions pass through unchanged. The pending MarkAsRelevantCommentAction goes to next. The Ready
 * or Failed outcome comes back through store.dispatch and passes the full chain again. The request
 * event itself is not forwarded.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.comment.action.ToggleCommentFlag.ToggleCommentFlagParams
import com.calvinor.android.comment.action.ToggleCommentFlag.ToggleCommentFlagResult
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.MarkAsRelevantCommentAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class DeleteMiddleware(private val useCase: CommentLoaderFactory) :
    (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        when (action) {
            is PostDetailsUiEvent.RequestMarkAsRelevantComment -> {
                // Change mark as relevant comment state
                next(
                    MarkAsRelevantCommentAction(
                        action.commentId,
                        action.newMarkAsRelevantState,
                        ResultState.Empty
                    )
                )

                // Dispatch mark as relevant comment
                val postId = store.currentState.community?.postId!!
                useCase.loadChannel(
                    ToggleCommentFlagParams(
                        action.commentId,
                        postId,
                        action.newMarkAsRelevantState
                    ),
                    createCallback(action, store)
                )
            }
            else -> next(action)
        }
    }

    /**
     * Each callback captures the original request, so the outcome carries the same comment id and
     * requested flag. For example, a request for comment c with state true ends as (c, true,
     * Ready) or (c, true, Failed(message)).
     */
    private fun createCallback(
        action: PostDetailsUiEvent.RequestMarkAsRelevantComment,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>
    ): SimpleCallback<ToggleCommentFlagResult> = object : SimpleCallback<ToggleCommentFlagResult> {
        override fun onSuccess(response: ToggleCommentFlagResult) {
            store.dispatch(
                MarkAsRelevantCommentAction(
                    action.commentId,
                    action.newMarkAsRelevantState,
                    ResultState.Ready
                )
            )
        }

        override fun onError(error: String) {
            store.dispatch(
                MarkAsRelevantCommentAction(
                    action.commentId,
                    action.newMarkAsRelevantState,
                    ResultState.Failed(error)
                )
            )
        }
    }
}
