/*
 * Both adapters read and write the same two MutableLiveData fields, so a change made through an
 * interface shows in the public live data, and a value set on the live data shows through the
 * interfaces.
 */
package com.calvinor.android.hilt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner

/** A sign-in state that a test sets and clears: the owner ([owners]) and the selected token ([tokens]) in live data, as the app's stores keep them. */
@Suppress("UNCHECKED_CAST")
class SignInState {

    /**
     * Starts with no value. The unchecked cast in getStateLiveData hands it out as LiveData<Owner>
     * even though it can hold null.
     */
    val owner = MutableLiveData<Owner?>()
    val token = MutableLiveData<OrganizationToken?>()

    val owners = object : SocialNetworkViewModel {
        override fun getStateLiveData(): LiveData<Owner> = owner as LiveData<Owner>
        override fun setState(socialNetwork: Owner?) { owner.value = socialNetwork }
        override fun getState(): Owner? = owner.value
        // reset and setState(null) leave the same null value, and observers see it.
        override fun reset() { owner.value = null }
    }

    val tokens = object : OrganizationTokenRepository {
        override fun reset() { token.value = null }
        override fun getOrganizationToken(): OrganizationToken? = token.value
        override fun setOrganizationToken(provider: OrganizationToken?) { token.value = provider }
        // Returns the same object as token, so observers see every setOrganizationToken and reset.
        override fun getOrganizationTokenLiveData(): LiveData<OrganizationToken> = token as LiveData<OrganizationToken>
    }
}
