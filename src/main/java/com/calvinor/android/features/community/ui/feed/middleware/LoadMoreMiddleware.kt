/*
 * Passes every action on first and then reads the store's state, so the checks see it after the
 * action has gone down the chain. A qualifying refresh request passes RefreshResult.Idle down the
 * chain and asks the repository for 30 items. The request is kept in a LoadMoreCallback, which
 * later dispatches OnRefreshSucceed with that request and the response, or OnRefreshFailed with
 * the error.
 */
package com.calvinor.android.features.community.ui.feed.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.feed.contracts.FeedRepository
import com.calvinor.android.features.community.ui.feed.contracts.RefreshFeedUseCase
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.NewPostsResult
import com.calvinor.android.features.community.ui.feed.navigation.RefreshResult
import com.calvinor.android.usecase.SimpleTask

/**
 * Handles the refresh job.
 *
 * Starts a refresh on [FeedEvent.RequestRefresh] if:
 *  - it was requested by the user or by model updates, or no cursor is loaded yet
 *  - and the more recent posts state is not [NewPostsResult.Empty].
 */
class LoadMoreMiddleware(private val feedUseCase: FeedRepository) :
    (FeedNavigator, Store<FeedState, FeedNavigator>, (FeedNavigator) -> Unit) -> Unit {

    override fun invoke(
        action: FeedNavigator,
        store: Store<FeedState, FeedNavigator>,
        next: (FeedNavigator) -> Unit
    ) {
        next(action)

        val isRefreshRequested = action is FeedEvent.RequestRefresh
        // True only for a RequestRefresh that was asked for by the user or by model updates, or
        // that comes while no cursor is loaded; every other action gives false.
        val modelUpdated = when (action) {
            is FeedEvent.RequestRefresh -> (action.requestedByUser || action.requestedByModelUpdates || store.currentState.currentCursor == null)
            else -> false
        }

        val noMoreRecentPostsInList = store.currentState.moreRecentPostsState is NewPostsResult.Empty

        if (modelUpdated && !noMoreRecentPostsInList) {
            // Cannot fail, because modelUpdated is false for any action that is not a
            // RequestRefresh; this also guards the cast below.
            check(isRefreshRequested)
            next(RefreshResult.Idle)

            feedUseCase.refreshFeed(
                request = RefreshFeedUseCase.RequestValues(30),
                callback = createCallback(store, action as FeedEvent.RequestRefresh)
            )
        }
    }

    private fun createCallback(store: Store<FeedState, FeedNavigator>, request: FeedEvent.RequestRefresh) =
        LoadMoreCallback(store, request)

    class LoadMoreCallback(
        private val store: Store<FeedState, FeedNavigator>,
        private val request: FeedEvent.RequestRefresh
    ) : SimpleTask.SimpleCallback<RefreshFeedUseCase.ResponseValue> {

        // Runs after invoke has returned, so the outcome goes through store.dispatch rather than
        // next.
        override fun onSuccess(response: RefreshFeedUseCase.ResponseValue) {
            store.dispatch(RefreshResult.OnRefreshSucceed(request, response))
        }

        override fun onError(error: String) {
            store.dispatch(RefreshResult.OnRefreshFailed(error))
        }
    }
}
