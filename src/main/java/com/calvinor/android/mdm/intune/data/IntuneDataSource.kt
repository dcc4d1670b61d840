// Stand-in for the Intune MAM manager (the app's Intune layer over Microsoft's MAM SDK, which no registry here serves): no account is enrolled, and a token needs no enrolment.
package com.calvinor.android.mdm.intune.data

import com.calvinor.android.auth.msal.Authenticator
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import javax.inject.Inject

class IntuneDataSource @Inject constructor() : Authenticator {
    private var account: String? = null
    private var listener: Authenticator.UserStatusCallback? = null

    override fun acquireToken(application: IPublicClientApplication, result: IAuthenticationResult, authCallback: Authenticator.AuthCallback) {
        account = result.account.username
        authCallback.onComplete()
    }

    override fun isAuthenticated(): Boolean = account != null

    /** Selecting an account signs it out of the MAM layer. */
    override fun selectAccount(account: String) {
        if (this.account == account) this.account = null
    }

    override fun setListener(userStatusCallback: Authenticator.UserStatusCallback) {
        listener = userStatusCallback
    }
}
