/*
 * Fans each tracking call out to every tracker in the list, in list order, passing the same
 * arguments unchanged. An empty list makes every call a no-op. An exception thrown by one tracker
 * stops the loop, so later trackers in the list miss that call.
 */
package com.calvinor.android.tracking

import android.app.Activity
import com.calvinor.android.features.authentication.model.Owner

class CompositeTracker(private val trackers: List<TrackingManager>) : TrackingManager {

    override fun track(trackable: TrackableData, trackingSenderId: String) {
        trackers.forEach { it.track(trackable, trackingSenderId) }
    }

    override fun setSession(owner: Owner?) {
        trackers.forEach { it.setSession(owner) }
    }

    override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) {
        trackers.forEach { it.trackScreen(activity, screen, trackingSenderId) }
    }

    override fun trackPublicEvent(publicEvent: AnalyticsEvent) {
        trackers.forEach { it.trackPublicEvent(publicEvent) }
    }

    override fun trackPrivateEvent(privateEvent: PrivateEvent) {
        trackers.forEach { it.trackPrivateEvent(privateEvent) }
    }
}
