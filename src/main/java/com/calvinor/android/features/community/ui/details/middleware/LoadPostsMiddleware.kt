/*
 * Starts the initial page load of posts for the store's current query and reports it as
 * LoadAction(LoadType.Initial, …) actions: Started, then OnSucceed or OnFailed, or Reset on
 * cancel. Every action is forwarded first, then the query is read back from the store to decide
 * whether to cancel or start a load. lastState and pendingRequest track the single load in flight,
 * and the callback clears them when the result arrives.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityPostsUseCase
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.PostListUseCase
import com.calvinor.android.features.community.post.SavePostUtils
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsQuery
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.LoadAction
import com.calvinor.android.features.community.ui.details.action.LoadType
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.PostsLoadAction
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

/**
 * Middleware handling paged loading
 */
class LoadPostsMiddleware(private val useCase: CommunityUseCases) :
    (
        PagingContract,
        Store<CommunityDetailsState, PagingContract>,
        (PagingContract) -> Unit
    ) -> Unit {

    /**
     * Query of the load in flight; it is set when a load starts and cleared on success, error or
     * cancel, so it is non-null only while pendingRequest is too.
     */
    private var lastState: CommunityDetailsQuery? = null

    /**
     * While this is non-null no new load starts, so a Refresh or Retry during a load is dropped.
     */
    private var pendingRequest: PostListUseCase? = null

    override fun invoke(
        action: PagingContract,
        store: Store<CommunityDetailsState, PagingContract>,
        next: (PagingContract) -> Unit
    ) {
        handle(action, store, next)
    }

    /**
     * Handles the incoming action and state
     */
    fun handle(
        action: PagingContract,
        store: Store<CommunityDetailsState, PagingContract>,
        next: (PagingContract) -> Unit
    ) {
        // The action goes down the chain before the query is read, so a RequestNewQuery that
        // changes the query is seen below.
        next(action)
        val query = store.currentState().query

        // For example, a load for query A is cancelled and Reset sent when the query becomes B; B
        // then counts as a new query below.
        if (lastState != null && lastState != query) {
            cancelPendingRequest(next)
        }

        val isRequestingNewQuery = (action is CommunityDetailsAction.RequestNewQuery) && query != this.lastState
        val isRequestRefresh = action is CommunityDetailsAction.Refresh
        val isRequestReloadAndInErrorState = (action is CommunityDetailsAction.Retry) &&
            (store.currentState().initialState is SimpleLoadingState.ErrorState)

        // A load starts only with a query, no load running, and one trigger: a RequestNewQuery
        // differing from lastState, a Refresh, or a Retry while the initial load is in ErrorState.
        if (query != null && pendingRequest == null && (isRequestingNewQuery || isRequestRefresh || isRequestReloadAndInErrorState)) {
            next(LoadAction(LoadType.Initial, PostsLoadAction.Started))

            lastState = query

            // When SavePostUtils.isNullOrEmpty holds for the filter, createPostPublisher is also
            // called with the community id and no callback, so its outcome is not reported here.
            if (SavePostUtils.isNullOrEmpty(query.filter)) {
                useCase.createPostPublisher(CommunityPostsUseCase.Params(query.communityId), null)
            }

            pendingRequest = useCase.createPostEditor(
                PostListUseCase.Params(query.communityId, query.filter),
                createCallback(store)
            )
        }
    }

    /**
     * Does nothing when no load runs; otherwise cancels it, sends Reset and clears both fields so
     * the next trigger may start a load.
     */
    private fun cancelPendingRequest(next: (PagingContract) -> Unit) {
        if (pendingRequest != null) {
            pendingRequest?.cancel()
            next(LoadAction(LoadType.Initial, PostsLoadAction.Reset))
            lastState = null
            pendingRequest = null
        }
    }

    private fun createCallback(store: Store<CommunityDetailsState, PagingContract>) =
        object : SimpleCallback<PostListUseCase.Result2> {
            // The fields are cleared before dispatching, so handle sees no load running when this
            // result passes back through it.
            override fun onSuccess(response: PostListUseCase.Result2) {
                lastState = null
                pendingRequest = null
                store.dispatch(LoadAction(LoadType.Initial, PostsLoadAction.OnSucceed(response.posts, response.cursor)))
            }

            override fun onError(error: String) {
                lastState = null
                pendingRequest = null
                store.dispatch(LoadAction(LoadType.Initial, PostsLoadAction.OnFailed(error)))
            }
        }
}
