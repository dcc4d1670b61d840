package com.calvinor.android.features.authentication.login;

/**
 * This interface defines the callbacks of the authentication flow.
 */
public interface AuthFlowObserver {

    /**
     * Notify when the authentication flow starts.
     */
    void onStart();

    /**
     * Notify when the authentication flow stops.
     */
    void onStop();
}
