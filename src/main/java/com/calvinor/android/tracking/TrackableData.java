package com.calvinor.android.tracking;

/**
 * Marker interface for anything that can be passed to TrackingManager.track.
 */
public interface TrackableData {
}
