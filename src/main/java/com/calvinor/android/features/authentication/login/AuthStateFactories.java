package com.calvinor.android.features.authentication.login;

import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.authentication.model.OrganizationToken;
import com.calvinor.android.features.authentication.model.Owner;

/**
 * This file builds an authentication state from a social network and its provider passed.
 */
public final class AuthStateFactories {

    /**
     * Create a state from a social network and a provider.
     *
     * @param socialNetwork The social network, may be null.
     * @param provider The auth provider, may be null.
     * @return A state with all the information obtained.
     */
    public final static AuthState create(final Owner socialNetwork,
        final OrganizationToken provider) {
        // Either argument may be null; the result is never null.
        return buildState(socialNetwork, provider);
    }

    /**
     * Build the current state using nullability as the validity of the response. When the social network or the
     * provider is null, the state is signed out.
     *
     * @param socialNetwork The {@link Owner} to use, can be null.
     * @param provider      The {@link OrganizationToken} to use, can be null.
     * @return All valid information in one state.
     */
    private final static AuthState buildState(final Owner socialNetwork,
        final OrganizationToken provider) {
        // Both parts must be present to count as authenticated; with one or both null, the shared
        // SignedOut instance is returned, so a partial login is treated as signed out.
        return socialNetwork == null || provider == null ? AuthState.SignedOut.INSTANCE
            : new AuthState.Authenticated(socialNetwork, provider);
    }
}
