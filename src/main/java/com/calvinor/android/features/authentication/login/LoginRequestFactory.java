package com.calvinor.android.features.authentication.login;

/**
 * Builds a LoginResult from the cell URL, member id, provider name and provider id.
 */
public interface LoginRequestFactory {

    /**
     * Create a login request from the given values.
     *
     * @param cellUrl      The cell URL.
     * @param memberId     The member id.
     * @param providerName The provider name.
     * @param providerId   The provider id.
     * @return The login result.
     */
    LoginResult createRequest(final String cellUrl, final String memberId,
        final String providerName, final String providerId);
}
