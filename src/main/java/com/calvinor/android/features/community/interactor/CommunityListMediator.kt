/*
 * Combines three community list LiveData sources and the state of a Store into one
 * CommunityListScreenState for the selected tab. Each source callback caches its latest value in a
 * field and calls emitScreenState. That method does nothing until the store has emitted at least
 * once; after that it picks the list and loading states that match selectedTab and passes them to
 * buildState. The three search tabs take their lists from the store state, not from the cached
 * sources. In buildState, a non-empty list always wins; otherwise the refresh state decides
 * between Empty, Loading and Error.
 */
package com.calvinor.android.features.community.interactor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback

/**
 * Observes live datas and return the good livedata for the selected tab.
 *
 * @param allCommunityListLiveData the live data for all communities.
 * @param followedCommunityListLiveData the live data for followed communities.
 * @param writableCommunityListLiveData the live data for writable communities.
 */
class CommunityListMediator(
    allCommunityListLiveData: LiveData<List<Community>>,
    followedCommunityListLiveData: LiveData<List<Community>>,
    writableCommunityListLiveData: LiveData<List<Community>>,
    private val stateMachine: Store<CommunityListState, FilterCallback>,
) : MediatorLiveData<CommunityListScreenState>() {

    /**
     * MediatorLiveData only observes a source while the mediator itself is active, and it has no
     * observers during construction. So these callbacks run after construction, after the fields
     * below have been set to null.
     */
    init {
        addSource(allCommunityListLiveData) {
            allCommunities = it
            emitScreenState()
        }
        addSource(followedCommunityListLiveData) {
            followedCommunities = it
            emitScreenState()
        }
        addSource(writableCommunityListLiveData) {
            writableCommunities = it
            emitScreenState()
        }
        // This is the only callback that sets latestScreenState. A change from the three list
        // sources emits nothing until the store has supplied a state.
        addSource(stateMachine.state) {
            latestScreenState = it
            emitScreenState()
        }
    }

    /**
     * Last state emitted by the store, or null before its first emission; a null value blocks
     * every emission in emitScreenState.
     */
    private var latestScreenState: CommunityListState? = null

    /**
     * Latest list from each non-search source, or null until that source emits; buildState treats
     * null the same as an empty list.
     */
    private var allCommunities: List<Community>? = null
    private var followedCommunities: List<Community>? = null
    private var writableCommunities: List<Community>? = null

    /**
     * Checks run in order, so the list takes priority over the loading state. For example, an
     * empty followed list with a Loading refresh state gives dataState Loading, while a one-item
     * list gives Data even when the refresh state is an error.
     */
    private fun buildState(
        isFinished: Boolean,
        communities: List<Community>?,
        searchQueryField: String?,
        refreshState: SimpleLoadingState,
        loadMoreState: SimpleLoadingState,
        currentState: CommunityListState,
    ): CommunityListScreenState = when {
        // isNullOrEmpty covers both a source that has not yet emitted and an empty list. Any
        // non-empty list is shown whatever refreshState or loadMoreState holds.
        !communities.isNullOrEmpty() -> {
            CommunityListScreenState(
                isFinished = isFinished,
                selectedTab = currentState.selectedTab,
                followingStates = currentState.followingStates,
                searchQueryField = searchQueryField,
                dataState = CommunitiesState.Data(communities),
                refreshState = refreshState,
                loadMoreState = loadMoreState,
            )
        }
        // With no items, an Idle refresh state is reported as Empty rather than Loading.
        refreshState is SimpleLoadingState.Idle -> {
            CommunityListScreenState(
                isFinished = isFinished,
                selectedTab = currentState.selectedTab,
                followingStates = currentState.followingStates,
                searchQueryField = searchQueryField,
                dataState = CommunitiesState.Empty,
                refreshState = refreshState,
                loadMoreState = loadMoreState,
            )
        }
        refreshState is SimpleLoadingState.Loading -> {
            CommunityListScreenState(
                isFinished = isFinished,
                selectedTab = currentState.selectedTab,
                followingStates = currentState.followingStates,
                searchQueryField = searchQueryField,
                dataState = CommunitiesState.Loading,
                refreshState = refreshState,
                loadMoreState = loadMoreState,
            )
        }
        // The error message is copied from the refresh state into the data state, so the screen
        // can show it without reading refreshState.
        refreshState is SimpleLoadingState.ErrorState -> {
            CommunityListScreenState(
                isFinished = isFinished,
                selectedTab = currentState.selectedTab,
                followingStates = currentState.followingStates,
                searchQueryField = searchQueryField,
                dataState = CommunitiesState.Error(refreshState.errorMessage),
                refreshState = refreshState,
                loadMoreState = loadMoreState,
            )
        }
        else -> {
            // Reached only when the list is null or empty and refreshState is a SimpleLoadingState
            // other than Idle, Loading or ErrorState. It throws inside the LiveData callback that
            // triggered the emission.
            throw IllegalStateException(
                "unhandled case with communities.size=${communities?.size} " +
                    "and refreshState=$refreshState",
            )
        }
    }

    /**
     * Rebuilds the whole screen state from the cached fields on every source change. Because the
     * when is used as an expression, it must handle every CommunityFilterType value.
     */
    private fun emitScreenState() {
        latestScreenState?.also { currentState ->
            value = when (currentState.selectedTab) {
                CommunityFilterType.ALL -> buildState(
                    currentState.finished,
                    allCommunities,
                    currentState.searchQuery,
                    currentState.allInitialState,
                    currentState.allMoreState,
                    currentState,
                )
                CommunityFilterType.FOLLOWED -> buildState(
                    currentState.finished,
                    followedCommunities,
                    currentState.searchQuery,
                    currentState.followedInitialState,
                    currentState.followedMoreState,
                    currentState,
                )
                CommunityFilterType.WRITABLE -> buildState(
                    currentState.finished,
                    writableCommunities,
                    currentState.searchQuery,
                    currentState.writableInitialState,
                    currentState.writableMoreState,
                    currentState,
                )

                // The search tabs read their results and loading states from the store state, so
                // the cached source lists play no part for them; searchQuery is passed for every
                // tab.
                CommunityFilterType.SEARCH_ALL -> buildState(
                    currentState.finished,
                    currentState.searchAllResults,
                    currentState.searchQuery,
                    currentState.searchAllInitialState,
                    currentState.searchAllMoreState,
                    currentState,
                )

                CommunityFilterType.SEARCH_FOLLOWED -> buildState(
                    currentState.finished,
                    currentState.searchFollowedResults,
                    currentState.searchQuery,
                    currentState.searchFollowedInitialState,
                    currentState.searchFollowedMoreState,
                    currentState,
                )

                CommunityFilterType.SEARCH_WRITABLE -> buildState(
                    currentState.finished,
                    currentState.searchWritableResults,
                    currentState.searchQuery,
                    currentState.searchWritableInitialState,
                    currentState.searchWritableMoreState,
                    currentState,
                )
            }
        }
    }
}
