/*
 * Builds the store for the community list screen from an initial state, an executor, a reducer
 * list and a middleware list, all handed to BaseStore through the overridden properties. The
 * secondary constructor supplies the screen's defaults. Those are a state that opens on the
 * FOLLOWED tab with nothing loaded, reducers for filters, paging, search and tabs, and middlewares
 * for follow requests, page loads, searches, event publishing and tracking. Middlewares receive
 * the store itself, so they can read currentState and dispatch results later from callbacks.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.Middlewares
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.ui.list.effects.EventBusMiddleware
import com.calvinor.android.features.community.ui.list.effects.FollowMiddleware
import com.calvinor.android.features.community.ui.list.effects.FollowedFeedEffect
import com.calvinor.android.features.community.ui.list.effects.InitialLoadMiddleware
import com.calvinor.android.features.community.ui.list.effects.LoadMoreMiddleware
import com.calvinor.android.features.community.ui.list.effects.LoadNextPageEffect
import com.calvinor.android.features.community.ui.list.effects.LoadPreviousPageEffect
import com.calvinor.android.features.community.ui.list.effects.RefreshFeedEffect
import com.calvinor.android.features.community.ui.list.effects.SearchMiddleware
import com.calvinor.android.features.community.ui.list.effects.TrackingMiddleware
import com.calvinor.android.features.community.ui.list.effects.WritableFeedEffect
import com.calvinor.android.features.community.ui.list.l.reducers.FilterReducers
import com.calvinor.android.features.community.ui.list.l.reducers.PageReducers
import com.calvinor.android.features.community.ui.list.l.reducers.PagingReducers
import com.calvinor.android.features.community.ui.list.l.reducers.RefreshReducers
import com.calvinor.android.features.community.ui.list.l.reducers.SearchQueryReducers
import com.calvinor.android.features.community.ui.list.l.reducers.SearchReducers
import com.calvinor.android.features.community.ui.list.l.reducers.SearchTabReducers
import com.calvinor.android.features.community.ui.list.l.reducers.TabReducers
import com.calvinor.android.features.community.ui.list.l.reducers.allReducer
import com.calvinor.android.features.community.ui.list.l.reducers.clearReducer
import com.calvinor.android.features.community.ui.list.l.reducers.combinedReducer
import com.calvinor.android.features.community.ui.list.l.reducers.errorReducer
import com.calvinor.android.features.community.ui.list.l.reducers.followedFilterReducer
import com.calvinor.android.features.community.ui.list.l.reducers.followedQueryReducer
import com.calvinor.android.features.community.ui.list.l.reducers.followedReducer
import com.calvinor.android.features.community.ui.list.l.reducers.itemsReducer
import com.calvinor.android.features.community.ui.list.l.reducers.loadStateReducer
import com.calvinor.android.features.community.ui.list.l.reducers.loadingReducer
import com.calvinor.android.features.community.ui.list.l.reducers.pageReducer
import com.calvinor.android.features.community.ui.list.l.reducers.queryReducer
import com.calvinor.android.features.community.ui.list.l.reducers.resetErrorReducer
import com.calvinor.android.features.community.ui.list.l.reducers.resetFilterReducer
import com.calvinor.android.features.community.ui.list.l.reducers.resetLoadStateReducer
import com.calvinor.android.features.community.ui.list.l.reducers.resetPageReducer
import com.calvinor.android.features.community.ui.list.l.reducers.writableFilterReducer
import com.calvinor.android.features.community.ui.list.l.reducers.writableReducer
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * Taking every part explicitly lets a store be built with any starting state, executor, reducers
 * and middlewares; the secondary constructor below is one such assembly. Middlewares share one
 * signature: the action, this store, and next, which passes an action on. A middleware may
 * forward, replace or hold back what it passes on, as FollowMiddleware does by replacing follow
 * commands.
 */
class CommunityListStore(
    initialState: CommunityListState,
    private val executorRef: Executor,
    private val reducersRef: List<(CommunityListState, FilterCallback) -> CommunityListState>,
    private val middlewaresRef: List<(FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit>
) : BaseStore<CommunityListState, FilterCallback>(initialState) {

    /**
     * Returned as given, so the store works with the very list passed in. Each entry maps a state
     * and an action to a new state. The default assembly lists filter, loading, refresh, page,
     * error, search, tab and clear reducers, and this order is the order handed to BaseStore.
     */
    override val reducers: List<(CommunityListState, FilterCallback) -> CommunityListState> get() {
        return reducersRef
    }

    /**
     * Returned as given; this class never uses the executor itself.
     */
    override val executor: Executor get() {
        return executorRef
    }

    /**
     * Returned as given. In the default list, FollowMiddleware comes before EventBusMiddleware.
     * FollowMiddleware replaces UpdateFollowState with FollowCommunityAction when it calls next,
     * so anything reached through that next sees the replacement, not the command. The Ready
     * result comes back through store.dispatch instead.
     */
    override val middlewares: List<(FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit> get() {
        return middlewaresRef
    }

    /**
     * Assembles the default store. The start state opens on the FOLLOWED tab, with every cursor
     * and search query null, every last position 0, every loading state Idle, and no results or
     * follow states. LoadMoreMiddleware therefore finds a null allCursor and starts no page load
     * until one is set. Each call builds new middleware objects, so LoadMoreMiddleware's pending
     * request belongs to this store only. InitialLoadMiddleware and SearchMiddleware are each
     * created three times, once per ScopeFilter: All, Writable and Followed.
     */
    constructor(
        communityUseCase: CommunityListManager,
        communityListUseCase: CommunityListUseCases,
        trackingManager: TrackingManager,
        eventBus: Dispatcher,
        executor: Executor
    ) : this(
        CommunityListState(
            mode = ViewMode.Normal,
            finished = false,
            selectedTab = CommunityFilterType.FOLLOWED,
            followingStates = emptyMap(),
            followedCursor = null,
            followedLastPosition = 0,
            followedInitialState = SimpleLoadingState.Idle,
            followedMoreState = SimpleLoadingState.Idle,
            allCursor = null,
            allLastPosition = 0,
            allInitialState = SimpleLoadingState.Idle,
            allMoreState = SimpleLoadingState.Idle,
            writableCursor = null,
            writableLastPosition = 0,
            writableInitialState = SimpleLoadingState.Idle,
            writableMoreState = SimpleLoadingState.Idle,
            searchQuery = null,
            searchAllQuery = null,
            searchAllCursor = null,
            searchAllResults = emptyList(),
            searchAllInitialState = SimpleLoadingState.Idle,
            searchAllMoreState = SimpleLoadingState.Idle,
            searchWritableQuery = null,
            searchWritableCursor = null,
            searchWritableResults = emptyList(),
            searchWritableInitialState = SimpleLoadingState.Idle,
            searchWritableMoreState = SimpleLoadingState.Idle,
            searchFollowedQuery = null,
            searchFollowedCursor = null,
            searchFollowedResults = emptyList(),
            searchFollowedInitialState = SimpleLoadingState.Idle,
            searchFollowedMoreState = SimpleLoadingState.Idle
        ),
        executor,
        listOf(
            FilterReducers.reducer,
            loadingReducer,
            RefreshReducers.reducer,
            resetFilterReducer,
            writableFilterReducer,
            followedFilterReducer,
            PageReducers.addReducer,
            PageReducers.removeReducer,
            loadStateReducer,
            resetLoadStateReducer,
            SearchReducers.reducer,
            errorReducer,
            resetErrorReducer,
            PagingReducers.reducer,
            pageReducer,
            resetPageReducer,
            SearchTabReducers.searchTabReducer,
            SearchQueryReducers.searchQueryReducer,
            itemsReducer,
            queryReducer,
            allReducer,
            TabReducers.allReducer,
            combinedReducer,
            writableReducer,
            TabReducers.writableReducer,
            followedQueryReducer,
            followedReducer,
            TabReducers.followedReducer,
            clearReducer
        ),
        listOf(
            Middlewares.DefaultMiddleware(),
            FollowMiddleware(communityUseCase),
            LoadNextPageEffect(communityListUseCase),
            LoadMoreMiddleware(communityListUseCase),
            RefreshFeedEffect(communityListUseCase),
            WritableFeedEffect(communityListUseCase),
            LoadPreviousPageEffect(communityListUseCase),
            FollowedFeedEffect(communityListUseCase),
            InitialLoadMiddleware(communityListUseCase, ScopeFilter.All),
            SearchMiddleware(communityListUseCase, ScopeFilter.All),
            InitialLoadMiddleware(communityListUseCase, ScopeFilter.Writable),
            SearchMiddleware(communityListUseCase, ScopeFilter.Writable),
            InitialLoadMiddleware(communityListUseCase, ScopeFilter.Followed),
            SearchMiddleware(communityListUseCase, ScopeFilter.Followed),
            EventBusMiddleware(eventBus),
            TrackingMiddleware(trackingManager)
        )
    )
}
