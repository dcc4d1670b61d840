package com.calvinor.android.features.authentication.login;

/**
 * This file defines the factory for the login and sign up requests.
 */
public interface AuthRequestFactory {

    /**
     * Create a login request.
     *
     * @param endpoint The endpoint.
     * @param code     The code.
     * @param userId   The user id.
     * @return The login request.
     */
    LoginAccountResult createLoginRequest(final String endpoint, final String code,
        final String userId);

    /**
     * Create a sign up request.
     *
     * @param endpoint The endpoint.
     * @param code     The code.
     * @param userId   The user id.
     * @return The sign up request.
     */
    CustomerSettingsResult createSignUpRequest(final String endpoint, final String code,
        final String userId);
}
