/*
 * Runs as a service that the system binds to reach the app's account authenticator. onBind hands
 * out the binder of the Authenticator created in onCreate. Adding an account answers with an
 * intent for AuthenticatorActivity, which AccountManager then starts. Of the other operations,
 * five return null and hasFeatures answers false.
 */
package com.calvinor.android.features.authentication.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.calvinor.android.features.authentication.AuthenticatorActivity

/**
 * Binds the authenticator of the app's account type (R.xml.authenticator), which
 * AccountManager.addAccountExplicitly in [AccountManagerAccountStore] needs. Adding an account from
 * the system settings opens the sign-in screen; the app keeps no password or token in AccountManager.
 */
class AccountAuthenticatorService : Service() {

    private lateinit var authenticator: Authenticator

    override fun onCreate() {
        super.onCreate()
        // Built in onCreate, which the system runs before onBind; the lateinit field would throw
        // if it were read earlier.
        authenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent?): IBinder? = authenticator.iBinder

    private class Authenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

        override fun addAccount(
            response: AccountAuthenticatorResponse?,
            accountType: String?,
            authTokenType: String?,
            requiredFeatures: Array<out String>?,
            options: Bundle?
        ): Bundle = Bundle().apply {
            // Returning KEY_INTENT instead of an account name tells AccountManager to start this
            // sign-in screen; the response object is not used.
            putParcelable(AccountManager.KEY_INTENT, AuthenticatorActivity.createIntent(context))
        }

        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null

        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

        override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? = null

        override fun getAuthTokenLabel(authTokenType: String?): String? = null

        override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? = null

        /**
         * Answers that no feature is supported, so a caller that requires features finds no
         * matching account.
         */
        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
            Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }
    }
}
