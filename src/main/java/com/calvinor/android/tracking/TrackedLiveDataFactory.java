/*
 * Static wrappers that forward LiveData and a TrackingManager to TrackedLiveDataExtensions, which
 * builds the tracked LiveData. create passes no filter, toTrackedLiveData passes a caller's
 * filter, and toTrackedLiveDataMapped also passes a transform that turns each value into
 * TrackableData.
 */
package com.calvinor.android.tracking;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;

public final class TrackedLiveDataFactory {
    /**
     * Tracks every emitted value.
     */
    public static <Data extends TrackableData> LiveData<Data> create(LiveData<Data> liveData, TrackingManager trackingManager) {
        return TrackedLiveDataExtensions.toTrackedLiveData(liveData, trackingManager, null);
    }

    public static final <Data extends TrackableData> LiveData<Data> toTrackedLiveData(LiveData<Data> liveData, TrackingManager trackingManager, Function1<? super TrackableData, Boolean> shouldTrackData) {
        return TrackedLiveDataExtensions.toTrackedLiveData(liveData, trackingManager, shouldTrackData);
    }

    public static final <Data> LiveData<Data> toTrackedLiveDataMapped(LiveData<Data> liveData, TrackingManager trackingManager, Function1<? super Data, ? extends TrackableData> transform, Function1<? super TrackableData, Boolean> shouldTrackData) {
        return TrackedLiveDataExtensions.toTrackedLiveDataMapped(liveData, trackingManager, transform, shouldTrackData);
    }

    public static LiveData toTrackedLiveDataWithDefaults(LiveData liveData, TrackingManager trackingManager, Function1 shouldTrackData, int mask, Object marker) {
        // The bit with value 2 in mask drops the filter: a mask of 2 or 3 passes null, a mask of 0
        // or 1 passes shouldTrackData; marker is never read.
        return TrackedLiveDataExtensions.toTrackedLiveData(liveData, trackingManager, (mask & 2) != 0 ? null : shouldTrackData);
    }
}
