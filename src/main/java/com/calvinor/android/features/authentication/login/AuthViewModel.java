package com.calvinor.android.features.authentication.login;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.authentication.model.OrganizationToken;

/**
 * This file is the view model holding the selected {@link OrganizationToken}.
 */
public interface AuthViewModel {

    /**
     * Reset the {@link OrganizationToken}.
     */
    void reset();

    /**
     * Get the selected {@link OrganizationToken}.
     *
     * @return The selected token provider.
     */
    OrganizationToken getSelectedProvider();

    /**
     * Set the selected {@link OrganizationToken}.
     *
     * @param provider The selected token provider.
     */
    void setSelectedProvider(final OrganizationToken provider);

    /**
     * Obtain the livedata for the {@link OrganizationToken}
     *
     * @return The live data.
     */
    LiveData<OrganizationToken> getProviderLiveData();
}
