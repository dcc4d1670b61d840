package com.calvinor.android.features.authentication.login;

/**
 * This file defines how to save and retrieve stored values.
 */
public interface PreferenceStore {

    /**
     * Get a stored value.
     *
     * @param key The key of the value to retrieve.
     * @return The stored value.
     */
    String getString(final String key, final String ssoDefValue);

    /**
     * Saves a token to the preferences.
     */
    void save(final String key, final String ssoId, final String token);

    /**
     * Removes a value from preferences.
     *
     * @param key The key of the value to remove.
     */
    void remove(final String key);
}
