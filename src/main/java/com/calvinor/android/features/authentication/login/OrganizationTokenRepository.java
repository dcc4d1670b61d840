package com.calvinor.android.features.authentication.login;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.authentication.model.OrganizationToken;

/**
 * Holds the selected {@link OrganizationToken}.
 */
public interface OrganizationTokenRepository {

    /**
     * Reset the {@link OrganizationToken}.
     */
    void reset();

    /**
     * Get the selected {@link OrganizationToken}.
     *
     * @return The selected token.
     */
    OrganizationToken getOrganizationToken();

    /**
     * Set the selected {@link OrganizationToken}.
     *
     * @param organizationToken The selected token.
     */
    void setOrganizationToken(final OrganizationToken organizationToken);

    /**
     * Obtain the livedata for the {@link OrganizationToken}
     *
     * @return The live data.
     */
    LiveData<OrganizationToken> getOrganizationTokenLiveData();
}
