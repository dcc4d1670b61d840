package com.calvinor.android.features.authentication.login;

/**
 * This interface provides a mechanism to delete data from the store.
 */
public interface Clearable {
    /**
     * Clears the data from the store.
     */
    void clear();
}
