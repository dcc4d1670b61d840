/*
 * Runs the sign-in flow on screen: it reads an optional path from an incoming sign-in intent,
 * sends events to AuthenticatorViewModel and shows one fragment for each LoginState it observes.
 * Redirect states end the activity, either opening HomeActivity or returning a result code.
 * SignInBridge wraps the Google and Microsoft helpers as one AuthSession and reports each of their
 * outcomes to a single subscribed listener as an IdentityProviderResult. onCreate must attach the
 * helpers before the bridge reaches the view model, and activity results go through the bridge.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.clarins.inside.android.R
import com.calvinor.android.auth.msal.Authenticator
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.login.AuthSession
import com.calvinor.android.features.authentication.login.IdentityProviderResult
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.util.SignInIntentMatcher
import com.calvinor.android.util.UriPathResolver
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import javax.inject.Inject

class AuthenticatorActivity : AuthenticatorActivityBase() {

    /**
     * Builds an explicit intent with no data URI, so getPathFromIntent yields null for launches
     * made this way.
     */
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent =
            Intent(context, AuthenticatorActivity::class.java)
    }

    /**
     * Last state the observer acted on; it starts null, so the first emitted state always passes
     * both the inequality check and every "is not" type guard.
     */
    private var currentState: LoginState? = null

    @Inject
    lateinit var intuneManager: Authenticator

    private val viewModel by viewModels<AuthenticatorViewModel>()

    /**
     * Created with the activity, but its helpers are lateinit and exist only once onCreate has
     * called attachHelpers.
     */
    private val signInBridge = SignInBridge()

    override fun canRefresh() = false

    override fun canFinish() = false

    /**
     * Always reports the back press as handled and leaves the reaction to the view model through
     * the dispatched event.
     */
    override fun canHandleBack(): Boolean {
        viewModel.dispatch(AuthenticationEvent.ForgotPasswordClicked)
        return true
    }

    /**
     * A path comes back only when SignInIntentMatcher accepts the intent and it carries a data
     * URI; any other intent gives null.
     */
    private fun getPathFromIntent(intent: Intent): String? =
        if (SignInIntentMatcher.isSignInIntent(contentResolver, intent)) {
            intent.data?.let { uri ->
                UriPathResolver().resolve(uri, null)
            }
        } else {
            null
        }

    /**
     * If a fragment with this tag already exists, popBackStack with flag 0 pops down to that entry
     * and keeps it, and getFragment is never called. For example, onboarding, then signIn, then
     * onboarding again returns to the first onboarding instance and drops the signIn entry.
     */
    private fun navigateToFragment(tag: String, getFragment: () -> Fragment) {
        supportFragmentManager.findFragmentByTag(tag)?.let {
            supportFragmentManager.popBackStack(tag, 0)
        } ?: run {
            // The first fragment is added over the content view and later ones replace it. Each
            // step is pushed under its tag so that the lookup above can find it again.
            if (supportFragmentManager.backStackEntryCount == 0) {
                supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    add(
                        android.R.id.content,
                        getFragment(),
                        tag
                    )
                    addToBackStack(tag)
                    commit()
                }
            } else {
                supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    replace(
                        android.R.id.content,
                        getFragment(),
                        tag
                    )
                    addToBackStack(tag)
                    commit()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The bridge passes the result on only when the request code belongs to the Google helper;
        // other results are ignored.
        signInBridge.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val path = getPathFromIntent(intent)
        // Dispatched before the observer is registered; for an ordinary launch the path is null.
        viewModel.dispatch(AuthenticationEvent.StartInitAuthentication(path))
        viewModel.viewState.observe(this, { newState ->
            if (newState != currentState) {
                if (newState is LoginState.Onboarding && currentState !is LoginState.Onboarding) {
                    navigateToFragment("frag:onboarding") {
                        LaunchFragment.create()
                    }
                } else if (newState is LoginState.SignIn && currentState !is LoginState.SignIn) {
                    navigateToFragment("frag:signIn") {
                        SignInFragment.create()
                    }
                } else if (newState is LoginState.LoginSsoWorkplace && currentState !is LoginState.LoginSsoWorkplace) {
                    navigateToFragment("frag:loginSsoWorkplace") {
                        WorkplaceSsoFragment.create()
                    }
                } else if (newState is LoginState.LoginSsoMail && currentState !is LoginState.LoginSsoMail) {
                    navigateToFragment("frag:loginSsoMail") {
                        EmailLoginFragment.newInstance()
                    }
                } else if (newState is LoginState.LoginSsoPickProvider && currentState !is LoginState.LoginSsoPickProvider) {
                    navigateToFragment("frag:loginSsoPickProvider") {
                        SsoProviderPickerFragment.newInstance()
                    }
                } else if (newState is LoginState.SsoSignIn && currentState !is LoginState.SsoSignIn) {
                    navigateToFragment("frag:samlSignIn") {
                        SamlSignInFragment.newInstance()
                    }
                } else if (newState is LoginState.LoginPickOrganization && currentState !is LoginState.LoginPickOrganization) {
                    navigateToFragment("frag:loginPickOrganization") {
                        PickOrganizationFragment.newInstance()
                    }
                } else if (newState is LoginState.LoginMail && currentState !is LoginState.LoginMail) {
                    navigateToFragment("frag:loginEmail") {
                        LoginMailFragment.newInstance()
                    }
                } else if (newState is LoginState.Terms && currentState !is LoginState.Terms) {
                    navigateToFragment("frag:termsAndConditions") {
                        TermsFragment.create()
                    }
                } else if (newState is LoginState.Redirect.Started) {
                    setResult(Activity.RESULT_OK)
                    startActivity(HomeActivity.createIntent(this))
                    finish()
                } else if (newState is LoginState.Redirect.Finished) {
                    setResult(131203)
                    finish()
                }
                // Updated even when no branch matched, so later comparisons are made against the
                // newest state.
                currentState = newState
            }
        })

        // The helpers are attached before the bridge is sent to the view model, so the view model
        // never holds a bridge whose lateinit helpers are unset.
        val googleSignInHelper = GoogleSignInHelper(this)
        val microsoftSignInHelper = MicrosoftAuthManager(this, intuneManager)
        signInBridge.attachHelpers(googleSignInHelper, microsoftSignInHelper)

        viewModel.dispatch(AuthenticationEvent.SignInManagerAttached(signInBridge))
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.dispatch(AuthenticationEvent.ContinueClicked)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents that resolve to a path raise an event; all others are ignored.
        getPathFromIntent(intent)?.let {
            viewModel.dispatch(AuthenticationEvent.SsoOrganizationIdReceived(it))
        }
    }

    /**
     * Google callbacks are tagged LoginMethod.GOOGLE and Microsoft callbacks
     * LoginMethod.MICROSOFT. Every result goes to the one listener stored by subscribe; while that
     * listener is null, results are dropped.
     */
    private inner class SignInBridge : AuthSession,
        GoogleSignInHelper.SignInListener, MicrosoftAuthManager.MicrosoftAuthListener {

        private lateinit var googleSignInHelper: GoogleSignInHelper
        private lateinit var microsoftSignInHelper: MicrosoftAuthManager

        private var listener: ((IdentityProviderResult) -> Unit)? = null

        /**
         * Calling this before attachHelpers throws UninitializedPropertyAccessException, because
         * googleSignInHelper is lateinit.
         */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (googleSignInHelper.isSignInRequest(requestCode)) {
                googleSignInHelper.onActivityResult(requestCode, resultCode, data)
            }
        }

        fun attachHelpers(
            googleSignInHelper: GoogleSignInHelper,
            microsoftSignInHelper: MicrosoftAuthManager
        ) {
            // Inside apply, this refers to the helper, so the qualified this@SignInBridge is
            // needed to register the bridge as its listener.
            this.googleSignInHelper = googleSignInHelper.apply { listener = this@SignInBridge }
            this.microsoftSignInHelper = microsoftSignInHelper.apply { listener = this@SignInBridge }
        }

        override fun signOut() {
            googleSignInHelper.signOut(this@AuthenticatorActivity)
            microsoftSignInHelper.signOut()
        }

        /**
         * Depends only on the Microsoft helper's managed-device readiness.
         */
        override fun isAuthenticated(): Boolean =
            microsoftSignInHelper.isManagedDeviceReady

        override fun onSignInSucceeded(token: String?) {
            // A null Google token makes requireNotNull throw IllegalArgumentException instead of
            // reporting a result.
            listener?.invoke(IdentityProviderResult.Succeed(LoginMethod.GOOGLE, requireNotNull(token)))
        }

        override fun onSignInCancelled() {
            // A Google cancellation is reported as Failed with a localized message, while a
            // Microsoft cancellation becomes Canceled.
            listener?.invoke(IdentityProviderResult.Failed(LoginMethod.GOOGLE, getString(R.string.ui_authentication_google_cancelled)))
        }

        override fun onSignInFailed(message: String) {
            listener?.invoke(IdentityProviderResult.Failed(LoginMethod.GOOGLE, message))
        }

        override fun onSignedOut() {

        }

        /**
         * Ready only when Google Play Services is available on the device.
         */
        override fun isReady(): Boolean =
            googleSignInHelper.isPlayServicesAvailable()

        override fun onToken(token: String) {
            listener?.invoke(IdentityProviderResult.Succeed(LoginMethod.MICROSOFT, requireNotNull(token)))
        }

        override fun onCancelled() {
            listener?.invoke(IdentityProviderResult.Canceled(LoginMethod.MICROSOFT))
        }

        override fun onError2(error: String) {
            listener?.invoke(IdentityProviderResult.Failed(LoginMethod.MICROSOFT, error))
        }

        override fun onSignedOut2() {
        }

        override fun cancel() {
            microsoftSignInHelper.signIn()
        }

        override fun refreshSession() {
            googleSignInHelper.startSignIn(this@AuthenticatorActivity)
        }

        override fun performSignIn(
            publicClientApplication: IMultipleAccountPublicClientApplication,
            scopes: Array<String>,
            authenticationCallback: AuthenticationCallback
        ) {
            // MSAL shows its interactive UI over this activity, and the outcome arrives through
            // the callback passed in.
            publicClientApplication.acquireToken(
                this@AuthenticatorActivity,
                scopes,
                authenticationCallback
            )
        }

        override fun launchSignInIntent(intent: Intent, requestCode: Int) {
            // The result comes back through onActivityResult and then handleActivityResult.
            startActivityForResult(intent, requestCode)
        }

        override fun subscribe(listener: ((IdentityProviderResult) -> Unit)?) {
            // Replaces any earlier listener, so only the latest subscriber gets results.
            this.listener = listener
        }
    }
}
