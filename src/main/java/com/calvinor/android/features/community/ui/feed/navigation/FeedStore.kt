/*
 * Assembles the community feed store as a BaseStore over FeedState, with FeedNavigator values as
 * its actions. The store carries an executor, a list of reducers and a list of middlewares. The
 * secondary constructor builds the default setup from two use-case objects, a tracking manager and
 * an executor. BaseStore receives the lists in the order written.
 */
package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.common3.middleware.DefaultMiddleware
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.ui.feed.contracts.FeedRepository
import com.calvinor.android.features.community.ui.feed.middleware.FeedLoadMiddleware
import com.calvinor.android.features.community.ui.feed.middleware.LoadMoreMiddleware
import com.calvinor.android.features.community.ui.feed.middleware.PostCreateMiddleware
import com.calvinor.android.features.community.ui.feed.middleware.PostEditMiddleware
import com.calvinor.android.features.community.ui.feed.middleware.SearchMiddleware
import com.calvinor.android.features.community.ui.feed.middleware.TrackingMiddleware
import com.calvinor.android.features.community.ui.feed.store.reducers.addCommentReducer
import com.calvinor.android.features.community.ui.feed.store.reducers.removeCommentReducer
import com.calvinor.android.features.community.ui.feed.store.reducers.loadResultReducer
import com.calvinor.android.features.community.ui.feed.store.reducers.clearErrorReducer
import com.calvinor.android.features.community.ui.feed.store.reducers.addPostReducer
import com.calvinor.android.features.community.ui.feed.store.reducers.removePostReducer
import com.calvinor.android.features.community.ui.feed.store.reducers.refreshReducer
import com.calvinor.android.features.community.ui.feed.store.reducers.statusUpdateReducer
import com.calvinor.android.features.community.ui.feed.store.reducers.resetStatusReducer
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * The primary constructor takes the initial state, executor and pipelines directly. Each reducer
 * maps the current state and an action to a new state. Each middleware receives the action, the
 * store and a callback that accepts an action.
 */
class FeedStore(
    initialState: FeedState,
    override val executor: Executor,
    override val reducers: List<(FeedState, FeedNavigator) -> FeedState>,
    override val middlewares: List<(FeedNavigator, Store<FeedState, FeedNavigator>, (FeedNavigator) -> Unit) -> Unit>
) : BaseStore<FeedState, FeedNavigator>(initialState) {

    /**
     * The store starts with a null cursor, Idle newer-posts and load-more states, and empty liking
     * and voting maps. It is given nine reducers and seven middlewares. The postUseCase object
     * backs the create and edit middlewares, and feedUseCase backs load-more, feed loading and
     * search. Tracking gets the manager, and DefaultMiddleware takes no dependencies.
     */
    constructor(
        postUseCase: CommunityUseCases,
        feedUseCase: FeedRepository,
        trackingManager: TrackingManager,
        executor: Executor
    ) : this(
        FeedState(
            currentCursor = null,
            moreRecentPostsState = NewPostsResult.Idle,
            loadMoreState = SimpleLoadingState.Idle,
            likingStates = emptyMap(),
            votingStates = emptyMap()
        ),
        executor,
        listOf(
            addPostReducer,
            removePostReducer,
            loadResultReducer,
            clearErrorReducer,
            refreshReducer,
            statusUpdateReducer,
            resetStatusReducer,
            addCommentReducer,
            removeCommentReducer
        ),
        listOf(
            DefaultMiddleware(),
            PostCreateMiddleware(postUseCase),
            PostEditMiddleware(postUseCase),
            LoadMoreMiddleware(feedUseCase),
            FeedLoadMiddleware(feedUseCase),
            SearchMiddleware(feedUseCase),
            TrackingMiddleware(trackingManager)
        )
    )
}
