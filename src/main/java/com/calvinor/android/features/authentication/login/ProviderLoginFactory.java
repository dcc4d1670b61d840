package com.calvinor.android.features.authentication.login;

import com.calvinor.android.features.authentication.model.OrganizationToken;

/**
 * This file defines the interface to perform a login using a {@link OrganizationToken}
 */
public interface ProviderLoginFactory {

    /**
     * Create the login state from the current {@link OrganizationToken}.
     *
     * @param authToken The current {@link OrganizationToken}
     * @return The {@link TermsResult} with this provider.
     */
    TermsResult createLoginState(final OrganizationToken authToken);

    /**
     * Create the login action to perform with the {@link OrganizationToken}
     *
     * @param authToken The current {@link OrganizationToken}
     * @return The {@link AuthResult} with this provider.
     */
    AuthResult createLoginAction(final OrganizationToken authToken, final boolean isExternalProvider);
}
