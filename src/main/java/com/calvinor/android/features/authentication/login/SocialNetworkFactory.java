package com.calvinor.android.features.authentication.login;

import com.calvinor.android.features.authentication.model.OrganizationToken;

/**
 * This file is a factory interface for creating a {@link CookieResult} from a
 * {@link OrganizationToken}
 */
public interface SocialNetworkFactory {

    /**
     * Create the social network from a {@link OrganizationToken}.
     *
     * @param token The {@link OrganizationToken} to build the {@link CookieResult} with.
     * @return The {@link CookieResult} for this {@link OrganizationToken}.
     */
    CookieResult create(final OrganizationToken token);
}
