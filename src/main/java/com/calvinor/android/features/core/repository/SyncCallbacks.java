/*
 * Pair of no-argument hooks, onStart and onStop, with no return values.
 */
package com.calvinor.android.features.core.repository;

public interface SyncCallbacks {
    void onStart();

    void onStop();
}
