/*
 * Implemented by anything that can hand TrackingManager.trackScreen its TrackingScreenData.
 */
package com.calvinor.android.tracking;

public interface Screen {
    TrackingScreenData getScreenData();
}
