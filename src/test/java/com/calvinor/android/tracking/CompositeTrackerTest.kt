/*
 * Feeds three calls to a CompositeTracker that wraps two recording trackers, then checks the
 * shared call log. For each call, every tracker in the list is called in list order before the
 * next call starts.
 */
package com.calvinor.android.tracking

import android.app.Activity
import com.calvinor.android.features.authentication.model.Owner
import org.junit.Assert.assertEquals
import org.junit.Test

class CompositeTrackerTest {

    /**
     * One log shared by both recorders, so it captures the interleaving between them as well as
     * each tracker's own calls.
     */
    private val calls = mutableListOf<String>()

    /**
     * An inner class, so it can append to the test's log. Each entry is prefixed with the
     * recorder's name.
     */
    private inner class Recording(private val name: String) : TrackingManager {
        override fun trackPublicEvent(analyticsEvent: AnalyticsEvent) {
            calls += "$name:${analyticsEvent.screenName}:${analyticsEvent.eventParams}"
        }
        override fun track(trackableData: TrackableData, trackingSenderId: String) { calls += "$name:track:$trackingSenderId" }
        override fun setSession(owner: Owner?) { calls += "$name:session:${owner == null}" }
        override fun trackPrivateEvent(privateEvent: PrivateEvent) { calls += "$name:private" }
        override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) { calls += "$name:screen" }
    }

    @Test
    fun forwardsEachCallToEveryTrackerInListOrder() {
        // The list order given here is the order the composite is expected to call them in.
        val composite = CompositeTracker(listOf(Recording("firebase"), Recording("pendo")))

        composite.setSession(null)
        composite.trackPublicEvent(AnalyticsEvent.CommunityDetails("c1", null))
        composite.track(object : TrackableData {}, "sender")

        assertEquals(
            listOf(
                "firebase:session:true", "pendo:session:true",
                // The event's empty privacy value is dropped before the trackers see the params.
                "firebase:Android | Communities | Community details:{community_id=c1}",
                "pendo:Android | Communities | Community details:{community_id=c1}",
                "firebase:track:sender", "pendo:track:sender"
            ),
            calls
        )
    }
}
