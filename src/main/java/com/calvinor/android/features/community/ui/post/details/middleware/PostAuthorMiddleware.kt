/*
 * Keeps one background reload of the open post in step with the post the store has selected,
 * watching every action that passes through. handle forwards the action first and then compares
 * the post id from before and after, to tell whether the reducer switched posts. A switch, a
 * comment refresh request or dismissing a failed post load starts a new RefreshPostUseCase through
 * CommunityUseCases, after any running one is cancelled. The running load sits in task, and its
 * callback clears that field and reports the outcome as a RefreshPostAction dispatched back
 * through the store.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.RefreshPostUseCase
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsEvent as PostRefreshState
import com.calvinor.android.features.community.ui.post.details.state2.RefreshPostAction
import com.calvinor.android.usecase.SimpleTask

class PostAuthorMiddleware(
    private val useCase: CommunityUseCases,
) : (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    /**
     * The load in flight, or null when there is none; cancelTask and both callback outcomes set it
     * back to null.
     */
    var task: RefreshPostUseCase? = null

    /**
     * Does nothing when no load is running; otherwise it cancels the load and forwards a
     * RefreshPostAction with the Loading state before clearing the field.
     */
    private fun cancelTask(next: (PostDetailsComponentBase) -> Unit) {
        task?.let {
            it.cancel()
            next(RefreshPostAction(PostRefreshState.Loading))
            task = null
        }
    }

    private fun createCallback(
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
    ): SimpleTask.SimpleCallback<RefreshPostUseCase.ResponseValue> {

        return object : SimpleTask.SimpleCallback<RefreshPostUseCase.ResponseValue> {

            override fun onSuccess(response: RefreshPostUseCase.ResponseValue) {
                // Cleared first, so a later cancelTask neither cancels nor reports a load that has
                // already finished.
                task = null
                store.dispatch(RefreshPostAction(PostRefreshState.Cancelled))
            }

            override fun onError(error: String) {
                task = null
                store.dispatch(RefreshPostAction(PostRefreshState.OnFailed(ErrorMessage.fromText(error))))
            }
        }
    }

    fun handle(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        // Read before next so it holds the post id from before this action was reduced. For
        // example, 5 before and 7 after counts as a change, and so does 7 before and null after,
        // but the null id then fails the fetch check and no load starts.
        val previousPostId = store.currentState().community?.postId
        next(action)
        val currentPostId = store.currentState().community?.postId
        val currentCommunityId = store.currentState().community?.communityId
        val hasPostIdChanged = currentPostId != previousPostId
        if (hasPostIdChanged) {
            cancelTask(next)
        }
        val isRefreshRequested = action is PostDetailsUiEvent.RequestRefreshComments
        val isDismissingWhileFailed = action is PostDetailsUiEvent.RequestDismiss &&
            store.currentState().postState is SimpleLoadingState.ErrorState
        // Reload when the post changed, a refresh was requested or a failed load is dismissed
        val shouldFetchModel =
            currentCommunityId != null && currentPostId != null &&
                (hasPostIdChanged || isRefreshRequested || isDismissingWhileFailed)
        if (shouldFetchModel) {
            cancelTask(next)
            // When the cancelTask above has already run, the cancelTask just before this line does
            // nothing, because task is already null.
            next.invoke(RefreshPostAction(PostRefreshState.Completed))
            // The !! operators cannot throw here, because shouldFetchModel already required both
            // ids to be non-null.
            task = useCase.createPostCommentLoader(
                RefreshPostUseCase.RequestValues(currentCommunityId!!, currentPostId!!),
                createCallback(store),
            )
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
