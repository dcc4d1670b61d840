/*
 * Wraps Google Sign-In for a caller that supplies a SignInListener. startSignIn first checks Play
 * services, then tries a silent sign-in when an account was signed in before; otherwise it hands
 * the sign-in intent to the listener to launch. A failed silent sign-in falls back to that same
 * interactive intent, and the caller must route its activity result back through onActivityResult,
 * which reads the account and reports its ID token, a cancellation or an error message. Every
 * outcome, sign-out included, reaches the caller only through listener, so with no listener set
 * the results are dropped.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.clarins.inside.android.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.calvinor.android.util.PlayServicesUtils

class GoogleSignInHelper (context: Context) {

    /**
     * Receives every sign-in outcome; launchSignInIntent lets the caller start the intent, since
     * the helper keeps no activity of its own.
     */
    interface SignInListener {
        fun onSignInFailed(reason: String)
        fun onSignInCancelled()
        fun onSignInSucceeded(token: String?)
        fun onSignedOut2()
        fun launchSignInIntent(signInIntent: Intent, requestCode: Int)
    }

    companion object {
        const val REQUEST_CODE = 47710
    }

    private val context: Context = context.applicationContext

    /**
     * Requests an ID token for the configured web client along with the email; that token is what
     * onSignInSucceeded receives.
     */
    private val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

    private var googleSignInClient = GoogleSignIn.getClient(context, signInOptions)

    private val signOutListener = object : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            notifySignedOut()
        }
    }

    private val failureListener = object : OnFailureListener {
        override fun onFailure(error: Exception) {
            // Silent sign-in failed: fall back to the interactive sign-in flow.
            val signInIntent = googleSignInClient.signInIntent
            listener?.launchSignInIntent(signInIntent, REQUEST_CODE)
        }
    }

    private val successListener = object : OnSuccessListener<GoogleSignInAccount> {
        override fun onSuccess(account: GoogleSignInAccount) {
            notifySuccess(account.idToken)
        }
    }

    private val cancelListener = object : OnCanceledListener {
        override fun onCanceled() {
            notifyCancelled()
        }
    }

    var listener: SignInListener? = null

    /**
     * getResult throws ApiException when the intent carries a failed sign-in, so errors land in
     * the catch, where the exception message, or a generic string when it is null, goes to
     * onSignInFailed. The token passed on success may still be null.
     */
    private fun handleSignInResult(data: Intent?) {
        val googleSignIn = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            val account = googleSignIn.getResult(ApiException::class.java)
            if (googleSignIn.isSuccessful) {
                notifySuccess(account?.idToken)
            } else {
                notifyCancelled()
            }
        } catch (e: ApiException) {
            val reason = e.message ?: context.getString(R.string.ui_authentication_google_genericFailure)
            notifyError(reason)
        }
    }

    private fun notifyCancelled() {
        listener?.onSignInCancelled()
    }

    private fun notifyError(reason: String) {
        listener?.onSignInFailed(reason)
    }

    private fun notifySignedOut() {
        listener?.onSignedOut2()
    }

    private fun notifySuccess(idToken: String?) {
        listener?.onSignInSucceeded(idToken)
    }

    private fun silentSignIn(googleSignInClient: GoogleSignInClient) {
        googleSignInClient
                .silentSignIn()
                .addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener)
                .addOnCanceledListener(cancelListener)
    }

    /**
     * Three status codes from PlayServicesUtils count as unavailable; any other value counts as
     * available.
     */
    fun isPlayServicesAvailable(): Boolean {

        val availability = PlayServicesUtils.getPlayServicesStatus(context)
        return availability != 1 && availability != 3 && availability != 9
    }

    /**
     * Returns true only for this helper's request code, so the caller can pass other results on;
     * any result code other than RESULT_OK is reported as a cancellation.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
            when (requestCode) {
                REQUEST_CODE -> {
                    if (resultCode == Activity.RESULT_OK) {
                        handleSignInResult(data)
                    } else {
                        notifyCancelled()
                    }
                    true
                }
                else -> false
            }

    /**
     * Without Play services an error dialog is shown and no listener callback fires.
     */
    fun startSignIn(activity: Activity) {
        if (!isPlayServicesAvailable()) {
            PlayServicesUtils.showErrorDialog(activity)
            return
        }
        // A previously signed-in account allows a silent attempt; if it fails, failureListener
        // still opens the interactive flow.
        if (GoogleSignIn.getLastSignedInAccount(context) != null) {
            silentSignIn(googleSignInClient)
        } else {
            val signInIntent = googleSignInClient.signInIntent
            listener?.launchSignInIntent(signInIntent, REQUEST_CODE)
        }
    }

    fun signOut(activity: Activity) {
        if (!isPlayServicesAvailable()) {
            PlayServicesUtils.showErrorDialog(activity)
            return
        }
        // A fresh client is built before signing out, and it replaces the one later sign-ins use.
        googleSignInClient = GoogleSignIn.getClient(context, signInOptions)
        googleSignInClient.signOut()
                .addOnCompleteListener(signOutListener)
    }

    fun isSignInRequest(requestCode: Int) = requestCode == REQUEST_CODE

}
