/*
 * Adapts OrganizationTokenStore to LiveData. While the LiveData is observed, a listener posts each
 * token change, and activation seeds the value with the current token.
 */
package com.calvinor.android.features.authentication.account

import androidx.lifecycle.LiveData
import com.calvinor.android.features.authentication.model.OrganizationToken

class TokenLiveData(private val organizationTokenPreferences: OrganizationTokenStore) : LiveData<OrganizationToken>() {

    /**
     * Callback called when the token changes in the [OrganizationTokenStore].
     */
    private val observer: (OrganizationToken?) -> Unit = { token -> postValue(token) }

    override fun onActive() {
        super.onActive()
        organizationTokenPreferences.addListener(observer)
        // A direct assignment is used because LiveData calls onActive on the main thread. The
        // listener uses postValue, so changes may come from any thread.
        value = organizationTokenPreferences.getToken()
    }

    override fun onInactive() {
        // The same lambda instance that was added is removed, so each active and inactive cycle
        // leaves no listener registered.
        organizationTokenPreferences.removeListener(observer)
        super.onInactive()
    }
}
