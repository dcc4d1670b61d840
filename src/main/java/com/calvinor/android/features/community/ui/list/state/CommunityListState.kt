/*
 * Holds one immutable snapshot of the community list screen: the view mode, whether it is
 * finished, the selected tab, and a map of following task states keyed by string. Each of the
 * three tabs (all, followed, writable) keeps its own paging cursor, last scroll position, and
 * separate loading states for the first page and for later pages. Search keeps the shared query
 * text plus, for each tab, the query last run, its cursor, the results gathered so far and the
 * same pair of loading states. Being a data class, it changes through copy, so each tab's or
 * search's fields can be updated without touching the others.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.Community

/**
 * [State] of the community list.
 */
data class CommunityListState(
    val mode: ViewMode,
    val finished: Boolean,
    /**
     * The selected tab.
     */
    val selectedTab: CommunityFilterType,
    val followingStates: Map<String, FollowingTaskState>,
    // "All" tab
    val allCursor: String?,
    val allLastPosition: Int,
    val allInitialState: SimpleLoadingState,
    val allMoreState: SimpleLoadingState,
    // "Followed" tab
    val followedCursor: String?,
    val followedLastPosition: Int,
    val followedInitialState: SimpleLoadingState,
    val followedMoreState: SimpleLoadingState,
    // "Writable" tab
    val writableCursor: String?,
    val writableLastPosition: Int,
    val writableInitialState: SimpleLoadingState,
    val writableMoreState: SimpleLoadingState,
    // Search
    val searchQuery: String?,
    val searchAllQuery: CommunityListSearchQuery?,
    val searchAllCursor: String?,
    val searchAllResults: List<Community>,
    val searchAllInitialState: SimpleLoadingState,
    val searchAllMoreState: SimpleLoadingState,
    val searchFollowedQuery: CommunityListSearchQuery?,
    val searchFollowedCursor: String?,
    val searchFollowedResults: List<Community>,
    val searchFollowedInitialState: SimpleLoadingState,
    val searchFollowedMoreState: SimpleLoadingState,
    val searchWritableQuery: CommunityListSearchQuery?,
    val searchWritableCursor: String?,
    val searchWritableResults: List<Community>,
    val searchWritableInitialState: SimpleLoadingState,
    val searchWritableMoreState: SimpleLoadingState,
) : State {
    /**
     * Cursors print only as isNullOrBlank flags and result lists only as sizes, so cursor values
     * and community data never appear in the text. For example, an allCursor of "abc" prints
     * "allCursor.isNullOrBlank: false", and three searchAllResults print "searchAllResults.size:
     * 3". Two labels differ from their property names: finished prints as isFinished and
     * searchQuery prints as searchQueryField. trimMargin removes everything up to each leading
     * bar, together with the blank first and last lines.
     */
    override fun toString() =
        """
        |CommunityListState [
        |  mode: $mode
        |  isFinished: $finished
        |  selectedTab: $selectedTab
        |  followingStates: $followingStates
        |  allCursor.isNullOrBlank: ${allCursor.isNullOrBlank()}
        |  allLastPosition: $allLastPosition
        |  allInitialState: $allInitialState
        |  allMoreState: $allMoreState
        |  followedCursor.isNullOrBlank: ${followedCursor.isNullOrBlank()}
        |  followedLastPosition: $followedLastPosition
        |  followedInitialState: $followedInitialState
        |  followedMoreState: $followedMoreState
        |  writableCursor.isNullOrBlank: ${writableCursor.isNullOrBlank()}
        |  writableLastPosition: $writableLastPosition
        |  writableInitialState: $writableInitialState
        |  writableMoreState: $writableMoreState
        |  searchQueryField: $searchQuery
        |  searchAllQuery: $searchAllQuery
        |  searchAllCursor.isNullOrBlank: ${searchAllCursor.isNullOrBlank()}
        |  searchAllResults.size: ${searchAllResults.size}
        |  searchAllInitialState: $searchAllInitialState
        |  searchAllMoreState: $searchAllMoreState
        |  searchFollowedQuery: $searchFollowedQuery
        |  searchFollowedCursor.isNullOrBlank: ${searchFollowedCursor.isNullOrBlank()}
        |  searchFollowedResults.size: ${searchFollowedResults.size}
        |  searchFollowedInitialState: $searchFollowedInitialState
        |  searchFollowedMoreState: $searchFollowedMoreState
        |  searchWritableQuery: $searchWritableQuery
        |  searchWritableCursor.isNullOrBlank: ${searchWritableCursor.isNullOrBlank()}
        |  searchWritableResults.size: ${searchWritableResults.size}
        |  searchWritableInitialState: $searchWritableInitialState
        |  searchWritableMoreState: $searchWritableMoreState
        |]
    """.trimMargin()
}
