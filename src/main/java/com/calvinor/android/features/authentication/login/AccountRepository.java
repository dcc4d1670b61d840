package com.calvinor.android.features.authentication.login;

/**
 * This interface is used to obtain providers and accounts by id.
 */
public interface AccountRepository {

    /**
     * Get the provider with the given id.
     *
     * @param id The id of the provider.
     * @return The result for this id.
     */
    OwnerResult getProvider(final String id);

    /**
     * Get the account with the given id.
     *
     * @param id The id of the account.
     * @return The account result.
     */
    AccountResult getAccount(final String id);
}
