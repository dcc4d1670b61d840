package com.calvinor.android.features.authentication.login;

import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.authentication.model.OrganizationToken;
import com.calvinor.android.features.authentication.model.Owner;

/**
 * This file builds an authentication state from an owner and its organization token.
 */
public final class AuthStateFactories {

    /**
     * Create a state from an owner and an organization token.
     *
     * @param owner The owner, may be null.
     * @param organizationToken The organization token, may be null.
     * @return A state with all the information obtained.
     */
    public final static AuthState create(final Owner owner,
        final OrganizationToken organizationToken) {
        // Either argument may be null; the result is never null.
        return buildState(owner, organizationToken);
    }

    /**
     * Build the current state using nullability as the validity of the response. When the owner or the
     * organization token is null, the state is signed out.
     *
     * @param owner The {@link Owner} to use, can be null.
     * @param organizationToken The {@link OrganizationToken} to use, can be null.
     * @return All valid information in one state.
     */
    private final static AuthState buildState(final Owner owner,
        final OrganizationToken organizationToken) {
        // Both parts must be present to count as authenticated; with one or both null, the shared
        // SignedOut instance is returned, so a partial login is treated as signed out.
        return owner == null || organizationToken == null ? AuthState.SignedOut.INSTANCE
            : new AuthState.Authenticated(owner, organizationToken);
    }
}
