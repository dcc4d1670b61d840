package com.calvinor.android.features.authentication.login;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.authentication.model.Owner;

/**
 * This interface holds the current {@link Owner}.
 */
public interface SocialNetworkViewModel {

    /**
     * Obtain the live data to trigger when the social network state changes for the current social network.
     *
     * @return Live data with the current {@link Owner}
     */
    LiveData<Owner> getStateLiveData();

    /**
     * Set when the state changed.
     *
     * @param socialNetwork The social network to set as current social network.
     */
    void setState(final Owner socialNetwork);

    /**
     * Get the current social network.
     *
     * @return Current {@link Owner}
     */
    Owner getState();

    /**
     * Clear the social network.
     */
    void reset();
}
