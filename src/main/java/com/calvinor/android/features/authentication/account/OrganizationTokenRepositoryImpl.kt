/*
 * Exposes the organization token kept in OrganizationTokenStore. Reads, writes and reset go
 * straight to the store, and one TokenLiveData over the same store lets observers follow token
 * changes.
 */
package com.calvinor.android.features.authentication.account

import androidx.lifecycle.LiveData
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.model.OrganizationToken

class OrganizationTokenRepositoryImpl(
    private val preferences: OrganizationTokenStore,
) : OrganizationTokenRepository {

    override fun reset() = preferences.clearToken()

    override fun getOrganizationToken(): OrganizationToken? = preferences.getToken()

    override fun setOrganizationToken(organizationToken: OrganizationToken) {
        preferences.setToken(organizationToken)
    }

    /**
     * A single instance is shared, so every caller of getOrganizationTokenLiveData observes the
     * same listener registration.
     */
    private val liveToken = TokenLiveData(preferences)

    /**
     * The same object is returned on every call, so it stays active while any caller observes it.
     */
    override fun getOrganizationTokenLiveData(): LiveData<OrganizationToken> = liveToken
}
