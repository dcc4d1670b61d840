package com.calvinor.android.features.authentication.login;

/**
 * This file provides the interface to reset a state.
 */
public interface Resettable {

    /**
     * Clear the current state to be in the initial state.
     */
    void clear();
}
