/*
 * A store middleware that records an analytics event once the first page of a search on the All or
 * Followed tab has loaded. It is a function object: the store calls it with each action, the store
 * itself and the next step, and it passes the action on before looking at it. It then reads the
 * tab's search query from the store's current state and sends that query's uid and value with the
 * number of results.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.LoadType
import com.calvinor.android.features.community.ui.list.state.ScopeFilter
import com.calvinor.android.features.community.ui.list.state.TabEvent
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager

/**
 * Tracks the community list's searches: the first page of results of a search over the All or
 * Followed tab, with its query and result count.
 */
class TrackingMiddleware(private val trackingManager: TrackingManager) :
    (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit
    ) {
        next(action)
        // Later pages and every other action pass through without being tracked.
        if (action !is TabEvent.Succeeded || action.type != LoadType.Initial) return
        val state = store.currentState
        val data = when (action.tab) {
            ScopeFilter.All -> state.searchAllQuery?.let {
                TrackingData(it.uid, FollowFilter.ALL, ListSource.RESULTS, it.value, action.result.size)
            }
            ScopeFilter.Followed -> state.searchFollowedQuery?.let {
                TrackingData(it.uid, FollowFilter.FOLLOWED, ListSource.RESULTS, it.value, action.result.size)
            }
            // Writable has no search tracking. A null here, or a missing query on the other two
            // tabs, ends the call through the elvis return.
            ScopeFilter.Writable -> null
        } ?: return
        trackingManager.track(
            AnalyticsEvent.CommunityList(
                data.trackedTab.value,
                data.searchId,
                data.trackedSearchStatus.value,
                data.keyword,
                data.resultsCount?.toString()
            )
        )
    }
}
