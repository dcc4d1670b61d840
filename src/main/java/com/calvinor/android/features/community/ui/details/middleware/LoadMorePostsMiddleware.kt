/*
 * Starts loading the next page of posts for a community details screen and keeps at most one such
 * request in flight. invoke forwards every action, then reads cursor and query from the store's
 * current state. It cancels a pending request whose cursor no longer matches. It starts a new one
 * on LoadMoreAction, or on RetryLoadMore while moreState is an error. invoke and the callbacks
 * share pendingRequest and lastCommunityId, and the callbacks clear both before they dispatch the
 * result through the store.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common3.ActionMiddleware as Middleware
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.SearchPostsUseCase
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.LoadAction
import com.calvinor.android.features.community.ui.details.action.LoadType
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.PostsLoadAction
import com.calvinor.android.usecase.SimpleTask

class LoadMorePostsMiddleware(
    private val useCase: CommunityUseCases
) : Middleware<CommunityDetailsState, PagingContract> {
    /**
     * Non-null while a request runs; invoke starts no new request until this is cleared.
     */
    private var pendingRequest: SearchPostsUseCase? = null
    /**
     * Holds the cursor that the pending request was started with, and is null otherwise.
     */
    private var lastCommunityId: String? = null

    /**
     * Does nothing when no request is pending. Otherwise it cancels the request, clears
     * pendingRequest and lastCommunityId so a new load can start, and dispatches Reset.
     */
    private fun cancelPendingAndShowLoading(next: (PagingContract) -> Unit) {
        pendingRequest?.let {
            it.cancel()
            pendingRequest = null
            lastCommunityId = null
            next(LoadAction(LoadType.LoadMore, PostsLoadAction.Reset))
        }
    }

    /**
     * Both callbacks clear the shared fields before dispatching, so a finished request never
     * blocks a later load-more.
     */
    private fun createCallback(store: Store<CommunityDetailsState, PagingContract>): SimpleTask.SimpleCallback<SearchPostsUseCase.Result2> {
        return object : SimpleTask.SimpleCallback<SearchPostsUseCase.Result2> {
            override fun onSuccess(response: SearchPostsUseCase.Result2) {
                lastCommunityId = null
                pendingRequest = null
                store.dispatch(
                    LoadAction(
                        LoadType.LoadMore,
                        PostsLoadAction.OnSucceed(response.posts, response.cursor)
                    )
                )
            }

            override fun onError(error: String) {
                lastCommunityId = null
                pendingRequest = null
                store.dispatch(
                    LoadAction(
                        LoadType.LoadMore,
                        PostsLoadAction.OnFailed(error)
                    )
                )
            }
        }
    }

    override fun invoke(
        action: PagingContract,
        store: Store<CommunityDetailsState, PagingContract>,
        next: (PagingContract) -> Unit
    ) {
        // Because the action is forwarded first, the state read below is read only after the rest
        // of the chain has seen this action.
        next(action)

        val cursor = store.currentState.cursor
        // For example, a request started with cursor "c1" is cancelled and Reset is sent once the
        // state holds "c2" or null, because its page no longer follows the current cursor.
        if (lastCommunityId != null && lastCommunityId != cursor) {
            cancelPendingAndShowLoading(next)
        }
        val query = store.currentState.query

        // A null cursor or query, or a request still running, means the action is ignored. A retry
        // counts only while moreState is ErrorState.
        if (cursor != null && query != null && pendingRequest == null && (action is CommunityDetailsAction.LoadMoreAction || (action is CommunityDetailsAction.RetryLoadMore && store.currentState.moreState is SimpleLoadingState.ErrorState))) {
            next(LoadAction(LoadType.LoadMore, PostsLoadAction.Started))
            lastCommunityId = cursor
            // Params take communityId and filter from the query, plus the cursor and previousIds
            // from the current state.
            pendingRequest = useCase.createPostDeleter(
                SearchPostsUseCase.Params(
                    query.communityId,
                    query.filter,
                    cursor,
                    store.currentState.previousIds
                ),
                createCallback(store)
            )
        }
    }
}
