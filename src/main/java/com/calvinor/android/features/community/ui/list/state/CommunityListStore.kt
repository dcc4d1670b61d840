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
import com.calvinor.android.features.community.ui.list.state.reducers.CursorReducers
import com.calvinor.android.features.community.ui.list.l.reducers.ErrorReducers
import com.calvinor.android.features.community.ui.list.l.reducers.FilterReducers
import com.calvinor.android.features.community.ui.list.state.reducers.FollowReducers
import com.calvinor.android.features.community.ui.list.l.reducers.ItemsReducers
import com.calvinor.android.features.community.ui.list.state.reducers.ListReducers
import com.calvinor.android.features.community.ui.list.l.reducers.LoadStateReducers
import com.calvinor.android.features.community.ui.list.l.reducers.LoadingReducers
import com.calvinor.android.features.community.ui.list.l.reducers.PageReducers
import com.calvinor.android.features.community.ui.list.l.reducers.PagingReducers
import com.calvinor.android.features.community.ui.list.state.reducers.PositionReducers
import com.calvinor.android.features.community.ui.list.l.reducers.RefreshReducers
import com.calvinor.android.features.community.ui.list.l.reducers.SearchQueryReducers
import com.calvinor.android.features.community.ui.list.l.reducers.SearchReducers
import com.calvinor.android.features.community.ui.list.state.reducers.SearchResultReducers
import com.calvinor.android.features.community.ui.list.l.reducers.SearchTabReducers
import com.calvinor.android.features.community.ui.list.l.reducers.TabReducers
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * Store for the community list screen: keeps one state with separate cursor, last position and
 * loading states for each tab (followed, all, writable), and a separate query, cursor and result
 * ids per tab for search.
 */
class CommunityListStore(
    initialState: CommunityListState,
    private val executorRef: Executor,
    private val reducersRef: List<(CommunityListState, FilterCallback) -> CommunityListState>,
    private val middlewaresRef: List<(FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit>
) : BaseStore<CommunityListState, FilterCallback>(initialState) {

    /**
     * Reducers come back in the order given to the constructor, so when two reducers handle the
     * same action, the later one sees the earlier one's result.
     */
    override val reducers: List<(CommunityListState, FilterCallback) -> CommunityListState> get() {
        return reducersRef
    }

    /**
     * Runs on the executor that was injected, so tests can pass one that runs work straight away.
     */
    override val executor: Executor get() {
        return executorRef
    }

    /**
     * Middlewares come back in list order, so the first entry wraps all the ones after it.
     */
    override val middlewares: List<(FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit> get() {
        return middlewaresRef
    }

    /**
     * Production wiring. Every tab starts with a null cursor, position 0 and Idle states, and the
     * Followed tab is selected at start.
     */
    constructor(
        communityUseCase: CommunityListManager,
        communityListUseCase: CommunityListUseCases,
        trackingManager: TrackingManager,
        eventBus: Dispatcher,
        executor: Executor
    ) : this(
        CommunityListState(
            activeMode = ViewMode.Normal,
            router = false,
            selectedTab = CommunityFilterType.FOLLOWED,
            communities = emptyMap(),
            followedCursor = null,
            followedLastPosition = 0,
            followedLoadingState = SimpleLoadingState.Idle,
            followedMoreState = SimpleLoadingState.Idle,
            allCursor = null,
            allLastPosition = 0,
            allLoadingState = SimpleLoadingState.Idle,
            allMoreState = SimpleLoadingState.Idle,
            writableCursor = null,
            writableLastPosition = 0,
            writableLoadingState = SimpleLoadingState.Idle,
            writableMoreState = SimpleLoadingState.Idle,
            query = null,
            allSearchQuery = null,
            allSearchCursor = null,
            allSearchIds = emptyList(),
            allSearchState = SimpleLoadingState.Idle,
            allSearchingState = SimpleLoadingState.Idle,
            writableSearchQuery = null,
            writableSearchCursor = null,
            writableSearchIds = emptyList(),
            writableSearchState = SimpleLoadingState.Idle,
            writableSearchingState = SimpleLoadingState.Idle,
            followedSearchQuery = null,
            followedSearchCursor = null,
            followedSearchIds = emptyList(),
            followedSearchState = SimpleLoadingState.Idle,
            followedSearchingState = SimpleLoadingState.Idle
        ),
        executor,
        listOf(
            TabReducers.reducer(),
            LoadingReducers.loadingReducer(),
            RefreshReducers.reducer(),
            FilterReducers.resetFilterReducer(),
            FilterReducers.writableFilterReducer(),
            FilterReducers.followedFilterReducer(),
            ListReducers.addReducer(),
            ListReducers.removeReducer(),
            LoadStateReducers.loadStateReducer(),
            LoadStateReducers.resetLoadStateReducer(),
            FollowReducers.reducer(),
            ErrorReducers.errorReducer(),
            ErrorReducers.resetErrorReducer(),
            CursorReducers.reducer(),
            PageReducers.pageReducer(),
            PageReducers.resetPageReducer(),
            PositionReducers.reducer(),
            SearchTabReducers.searchTabReducer(),
            SearchQueryReducers.searchQueryReducer(),
            ItemsReducers.itemsReducer(),
            SearchReducers.queryReducer(),
            PagingReducers.allReducer(),
            SearchResultReducers.allReducer(),
            SearchReducers.combinedReducer(),
            PagingReducers.writableReducer(),
            SearchResultReducers.writableReducer(),
            SearchReducers.clearReducer(),
            PagingReducers.followedReducer(),
            SearchResultReducers.followedReducer(),
            PagingReducers.clearReducer()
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
