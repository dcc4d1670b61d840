package com.calvinor.android.features.authentication.login;

import com.calvinor.android.features.authentication.model.LoginMethod;

/**
 * This file declares the interface methods to use when authenticating to the social network.
 */
public interface LoginRepository {

    /**
     * Results are wrapped in result types rather than thrown, so callers check each returned value
     * for failure.
     */
    TokenResult getSessionToken(final String ssoToken);

    IdentityProvidersResult getIdentityProvidersByEmail(final String email);

    OrganizationResult getOrganization(final String organizationIdOrSlug);

    OrganizationTokenResult refreshToken(final String token);

    TokenListResult loginWithEmail(final String email, final String password);

    IdentityProvidersResult getIdentityProvidersBySlug(final String slug);

    /**
     * The provider type goes with the code, so the same code is exchanged with the provider that
     * issued it.
     */
    TokenListResult loginWithProvider(final String code, final LoginMethod providerType,
        final String state);

    IdentityProvidersResult getIdentityProvidersByOrganization(final String organizationId);
}
