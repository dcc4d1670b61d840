/*
 * Loads the comment thread of the current post in three cases: the post id in the state changes, a
 * comment refresh is requested, or a dismiss happens while the post state shows an error. Each
 * action is forwarded first and the post id is compared before and after, so the code reacts to
 * what the downstream chain changed. At most one request is tracked in pendingRequest. A new load
 * or a post switch cancels it, and both callbacks clear it and report through store.dispatch.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.comment.action.SetCommentState
import com.calvinor.android.comment.action.SetCommentState.SetCommentStateParams
import com.calvinor.android.comment.action.SetCommentState.SetCommentStateResult
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.RefreshCommentsAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsEvent as RefreshState
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class FetchPostMiddleware(private val useCase: CommentLoaderFactory) :
    (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    /**
     * Holds the thread request in flight, or null once it has finished, failed or been cancelled.
     */
    private var pendingRequest: SetCommentState? = null

    /**
     * Cancel current task if there is one.
     */
    private fun cancelPendingRequest(
        next: (PostDetailsComponentBase) -> Unit
    ) {
        // Emits RefreshCommentsAction(Loading) only when a request was actually cancelled.
        pendingRequest?.apply {
            cancel()
            next(RefreshCommentsAction(RefreshState.Loading))
            pendingRequest = null
        }
    }

    fun setPendingRequest(pendingRequest: SetCommentState?) {
        this.pendingRequest = pendingRequest
    }

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        // This is read before next so the comparison below detects a post id changed by this very
        // action.
        val previousPostId = store.currentState.community?.postId

        next(action)

        val postId = store.currentState.community?.postId
        val postChanged = postId != previousPostId

        if (postChanged) {
            // The post was changed, cancel the current task if we are elsewhere
            cancelPendingRequest(next)
        }

        val isRefresh = action is PostDetailsUiEvent.RequestRefreshComments

        // No post id means nothing to load. A request for an earlier post was already cancelled
        // above when the id became null.
        postId ?: return

        // Check that the post changed or we requested a refresh
        val isDismissWithError = action is PostDetailsUiEvent.RequestDismiss &&
                store.currentState.postState is SimpleLoadingState.ErrorState
        // A refresh reloads the same post even when its id is unchanged. For example,
        // RequestRefreshComments for post P cancels any running load, emits Completed and requests
        // P's thread again.
        if (postChanged || isRefresh || isDismissWithError) {
            // Cancel the request if any running
            cancelPendingRequest(next)

            next(RefreshCommentsAction(RefreshState.Completed))

            pendingRequest = useCase.loadThreadDetails(
                SetCommentStateParams(
                    postId,
                    true
                ),
                createCallback(store)
            )
        }
    }

    private fun createCallback(
        store: Store<CommunityDetailsState, PostDetailsComponentBase>
    ): SimpleCallback<SetCommentStateResult> {
        return object : SimpleCallback<SetCommentStateResult> {
            override fun onSuccess(response: SetCommentStateResult) {
                // Resetting loading task
                setPendingRequest(null)
                store.dispatch(RefreshCommentsAction(RefreshState.Cancelled))
            }

            override fun onError(error: String) {
                // Resetting loading task
                setPendingRequest(null)
                store.dispatch(RefreshCommentsAction(RefreshState.OnFailed(ErrorMessage.fromText(error))))
            }
        }
    }
}
