package com.calvinor.android.features.authentication.login;

import com.calvinor.android.features.authentication.model.LoginMethod;

/**
 * This file declares the interface methods to use when authenticating to the social network.
 */
public interface AuthRepository2 {

    /**
     * Results are wrapped in result types rather than thrown, so callers check each returned value
     * for failure.
     */
    TokenResult getLongLivedAccessToken(final String url);

    IdentityProvidersResult authorizeAccessToken(final String accessToken);

    OrganizationResult getSignUpScreenCapabilities(final String email);

    TokenResult getAuthTokens(final String authCode);

    TokenListResult signUpWithEmailAccessToken(final String email, final String accessToken);

    EmailSignUpResult emailSignUp(final String email);

    /**
     * The login method goes with the password, so the same email may sign up through different
     * methods.
     */
    TokenListResult emailSignUpWithPassword(final String email, final LoginMethod loginMethod,
        final String password);

    TokenResult userSignUp(final String lastName);
}
