package com.calvinor.android.features.authentication.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * This file is the interface used for the user session.
 */
public interface AuthSession {

    /**
     * True if the user is authenticated, false otherwise.
     *
     * @return True if the user is authenticated, false otherwise.
     */
    boolean isAuthenticated();

    /**
     * Whether the session is ready or not.
     *
     * @return True if ready, false otherwise.
     */
    boolean isReady();

    /**
     * Subscribe with a function to listen to the auth events.
     *
     * @param onResultCallback Function to be called with the result.
     */
    void subscribe(Function1<? super IdentityProviderResult, Unit> onResultCallback);

    /**
     * Cancel the current session.
     */
    void cancel();

    /**
     * Sign out the user from the session.
     */
    void signOut();

    /**
     * Refresh the session.
     */
    void refreshSession();
}
