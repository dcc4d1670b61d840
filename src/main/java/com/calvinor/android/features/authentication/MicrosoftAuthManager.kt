/*
 * Creates a Microsoft multiple-account client application and runs sign-in and sign-out through
 * it, reporting outcomes to a single listener. The constructor starts creating the application
 * asynchronously from a raw config resource, and the created instance is stored once it arrives.
 * signIn hands that application, the scopes and the shared authCallback to the listener, which
 * performs the interactive sign-in. A successful result goes to intuneManager.acquireToken, and
 * the listener receives the access token only when that call completes. Cancellation and errors
 * come back through the same callback as onCancelled and onError2.
 */
package com.calvinor.android.features.authentication

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.auth.msal.Authenticator
import com.calvinor.android.util.OwnerCrashReporter
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalException

class MicrosoftAuthManager(context: Context, private val intuneManager: Authenticator) {
    interface MicrosoftAuthListener {
        fun performSignIn(
            msalApplication: IMultipleAccountPublicClientApplication,
            scopes: Array<String>,
            callback: AuthenticationCallback)
        fun onToken(token: String)
        fun onSignedOut()
        fun onError2(errorMessage: String)

        /**
         * Notify that the user has cancelled the sign in process
         */
        fun onCancelled()
    }

    /**
     * Stays null until the asynchronous creation in init delivers an application. While it is
     * null, signIn reports an error, and signOut and acquireToken do nothing with it.
     */
    private var msalApplication: IMultipleAccountPublicClientApplication? = null
    private val appContext = context.applicationContext
    var listener: MicrosoftAuthListener? = null
    val isManagedDeviceReady: Boolean
        get() = intuneManager.isAuthenticated
    /**
     * Passed unchanged to every performSignIn call, so "openid" is the only scope requested.
     */
    private val scopes = arrayOf("openid")

    init {
        PublicClientApplication.createMultipleAccountPublicClientApplication(
            context,
            R.raw.microsoft_config,
            object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                override fun onCreated(application: IMultipleAccountPublicClientApplication?) {
                    // A null application is ignored, so msalApplication keeps its previous value.
                    application?.run(::setMsalApplication)
                }

                override fun onError(exception: MsalException?) {
                }
            })
    }

    fun signIn() {
        // The getter below returns true, so this branch is the one taken.
        if (nonEmbedded) {
            val msalApp = this.msalApplication
            val listener = this.listener
            if (msalApp != null && listener != null) {
                // The listener drives the interactive flow, and its results arrive in
                // authCallback.
                listener.performSignIn(msalApp, scopes, authCallback)
            } else {
                notifyError("Microsoft not ready")
            }
        } else {
            notifyError(appContext.getString(R.string.ui_authentication_microsoft_chromeNotInstalledOrDisabled))
        }
    }

    val nonEmbedded: Boolean
        get() = true

    fun signOut() {
        signOutAccounts()
        // Listeners are notified even if account removal threw and was only logged.
        listener?.onSignedOut()
    }

    private fun signOutAccounts() {
        try {
            // If no application exists yet, the list is empty and the loop does not run.
            val accounts = msalApplication?.accounts ?: emptyList()
            for (i in 0 until accounts.size) {
                // If either call throws a caught exception, the loop stops and any later accounts
                // stay signed in; the failure is only logged.
                msalApplication?.removeAccount(accounts[i])
                intuneManager.selectAccount(accounts[i].username)
            }
        } catch (e: MsalClientException) {
            OwnerCrashReporter.logMessage("Can't sign out from Microsoft: ${e.message}")
        } catch (e: IndexOutOfBoundsException) {
            OwnerCrashReporter.logMessage("Can't sign out from Microsoft: ${e.message}")
        }
    }

    private fun acquireToken(result: IAuthenticationResult) {
        // If the application is null, nothing runs, so the listener never gets onToken for this
        // result.
        msalApplication?.let { msalApplication ->
            intuneManager.acquireToken(msalApplication, result, object: Authenticator.AuthCallback {
                override fun onComplete() {
                    // The token comes from the original sign-in result, sent only after
                    // intuneManager signals completion.
                    listener?.onToken(result.accessToken)
                }
            })
        }
    }

    private fun setMsalApplication(msalApp: IMultipleAccountPublicClientApplication) {
        msalApplication = msalApp
    }

    private fun notifyCancelled() {
        listener?.onCancelled()
    }

    private fun notifyError(message: String) {
        listener?.onError2(message)
    }

    /**
     * Allows to handle the different callbacks we receive from the sign in process
     */
    private val authCallback = object : AuthenticationCallback {
        override fun onCancel() {
            notifyCancelled()
        }
        override fun onError(exception: MsalException) {
            OwnerCrashReporter.recordException(exception)
            // A null exception message is reported as an empty string.
            notifyError(exception.message ?: "")
        }
        override fun onSuccess(authenticationResult: IAuthenticationResult) = authenticationResult.run(::acquireToken)
    }
}
