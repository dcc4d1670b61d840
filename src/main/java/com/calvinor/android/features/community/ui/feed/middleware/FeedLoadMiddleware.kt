package com.calvinor.android.features.community.ui.feed.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.feed.contracts.FeedRepository
import com.calvinor.android.features.community.ui.feed.contracts.SavePostsUseCase
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.NewPostsResult
import com.calvinor.android.features.community.ui.feed.navigation.RefreshResult

/**
 * Handles [FeedEvent.Retry] and [RefreshResult.OnRefreshSucceed].
 *
 * - On [FeedEvent.Retry], the pending [NewPostsResult.HasNewPosts.newInitialPosts] are saved and the
 * action is passed on; without pending posts the action is dropped.
 * - On a first successful refresh that has a cursor and no index updates, the posts are saved and
 * [RefreshResult.OnRefreshForceApplied] is passed on instead of the action.
 */
class FeedLoadMiddleware(private val feedUseCase: FeedRepository) :
    (FeedNavigator, Store<FeedState, FeedNavigator>, (FeedNavigator) -> Unit) -> Unit {

    /**
     * Unlike middlewares that forward first, this one decides whether and what to pass on, so the
     * state read here is the state before the action is reduced.
     */
    override fun invoke(
        action: FeedNavigator,
        store: Store<FeedState, FeedNavigator>,
        next: (FeedNavigator) -> Unit
    ) {
        when (action) {
            FeedEvent.Retry -> {
                val morePostsState = store.currentState().moreRecentPostsState
                (morePostsState as? NewPostsResult.HasNewPosts)?.also {
                    // Saving happens before next, so the save is requested before reducers see the
                    // Retry.
                    feedUseCase.fetchFeed(SavePostsUseCase.RequestValues(it.newInitialPosts), null)
                    next(action)
                }
            }
            is RefreshResult.OnRefreshSucceed -> {
                // A null cursor in the state means no page has been applied yet, which is what
                // makes this the first load.
                val isInitialLoad = store.currentState().currentCursor == null
                // All three must hold; a refresh without a cursor or with index updates goes
                // through unchanged as OnRefreshSucceed.
                if (isInitialLoad && action.result.cursor != null && !action.result.indexHasUpdates) {
                    feedUseCase.fetchFeed(SavePostsUseCase.RequestValues(action.result.newFirstPage), null)

                    // The original OnRefreshSucceed never reaches later middlewares or reducers on
                    // this path, only the force-applied wrapper of the same result.
                    next(RefreshResult.OnRefreshForceApplied(action.result))
                } else {
                    next(action)
                }
            }
            else -> next(action)
        }
    }
}
