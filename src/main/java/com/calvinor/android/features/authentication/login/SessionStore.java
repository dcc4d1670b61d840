package com.calvinor.android.features.authentication.login;

/**
 * This file holds the current session token.
 */
public interface SessionStore {

    /**
     * Get the current session token.
     *
     * @return The current session token.
     */
    String getToken();

    /**
     * Set the token.
     *
     * @param accessToken The token to set.
     */
    void setToken(final String accessToken);

    /**
     * Clear the token.
     */
    void clearToken();
}
