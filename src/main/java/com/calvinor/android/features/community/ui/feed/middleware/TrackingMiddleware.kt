/*
 * Passes every action on first and only then sends analytics. A successful refresh whose first
 * page is empty is tracked as CommunityFeedEmpty, and TrackFeature sends the event it carries.
 */
package com.calvinor.android.features.community.ui.feed.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.RefreshResult
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager

/**
 * Handles all tracking dispatched from the news feed actions.
 */
class TrackingMiddleware(private val trackingManager: TrackingManager) :
    (FeedNavigator, Store<FeedState, FeedNavigator>, (FeedNavigator) -> Unit) -> Unit {

    override fun invoke(
        action: FeedNavigator,
        store: Store<FeedState, FeedNavigator>,
        next: (FeedNavigator) -> Unit
    ) {
        next(action)

        // Only the first matching branch runs, and any other action tracks nothing.
        when {
            action is RefreshResult.OnRefreshSucceed && action.result.newFirstPage.isEmpty() -> {
                trackingManager.trackPublicEvent(AnalyticsEvent.CommunityFeedEmpty)
            }
            action is FeedEvent.TrackFeature -> {
                trackingManager.trackPublicEvent(action.event)
            }
        }
    }
}
