/*
 * Checks that a LiveData wrapped with toTrackedLiveData delivers a value to its observer and hands
 * it to the tracking manager only once the source has a value.
 */
package com.calvinor.android.tracking

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.features.authentication.model.Owner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackedLiveDataTest {

    /**
     * Collects everything the manager's track receives, while the other tracking calls do nothing.
     */
    private val tracked = mutableListOf<TrackableData>()

    private val manager = object : TrackingManager {
        override fun trackPublicEvent(analyticsEvent: AnalyticsEvent) = Unit
        override fun track(trackableData: TrackableData, trackingSenderId: String) { tracked += trackableData }
        override fun setSession(owner: Owner?) = Unit
        override fun trackPrivateEvent(privateEvent: PrivateEvent) = Unit
        override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) = Unit
    }

    @Test
    fun observersGetNothingBeforeTheSourceFirstEmits() {
        // Created without an initial value, so the source has nothing to emit yet.
        val source = MutableLiveData<TrackableData>()
        val seen = mutableListOf<TrackableData?>()

        // observeForever makes the observer active without any lifecycle owner.
        source.toTrackedLiveData(manager).observeForever { seen += it }
        // Attaching the observer delivers nothing, not even a null.
        assertEquals(emptyList<TrackableData?>(), seen)

        val shown = object : TrackableData {}
        source.value = shown
        assertEquals(listOf(shown), seen)
        // The same object reaches the tracker once, when it is first emitted.
        assertEquals(listOf(shown), tracked)
    }
}
