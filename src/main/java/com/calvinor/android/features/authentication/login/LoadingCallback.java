package com.calvinor.android.features.authentication.login;

/**
 * This file defines a callback to track when a loading activity has finished.
 */
public interface LoadingCallback {

    /**
     * When the loading is finished.
     */
    void onLoadingFinished();
}
