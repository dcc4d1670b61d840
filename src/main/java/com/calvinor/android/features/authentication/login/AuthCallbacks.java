package com.calvinor.android.features.authentication.login;

/**
 * These callbacks report the outcome of an action.
 */
public interface AuthCallbacks {

    /**
     * When the action succeeded.
     */
    void onSuccess();

    /**
     * When the action failed.
     */
    void onFailure();

    /**
     * When the action was cancelled.
     */
    void onCancel();
}
