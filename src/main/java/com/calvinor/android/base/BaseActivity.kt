package com.calvinor.android.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.PreferenceStore
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import javax.inject.Inject

/**
 * The sign-in screen, named rather than imported: it opens the home screen, whose tabs are built on
 * this base, so an import would make every screen wait on all the others to compile.
 */
private const val SIGN_IN_ACTIVITY = "com.calvinor.android.features.authentication.AuthenticatorActivity"

/**
 * Base of every activity: holds the signed-in [Owner] and sends a user who is not signed in to
 * the sign-in screen ([SIGN_IN_ACTIVITY]). Both fields are set by the Hilt base of each activity (through
 * [BaseActivityInjector]) before super.onCreate runs.
 */
abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var authStateMachine: AuthenticationRepository

    /** The signed-in owner, or null when signed out. */
    val owner: Owner?
        get() = (authStateMachine.currentState() as? AuthState.Authenticated)?.owner

    fun requireOwner(): Owner = owner ?: throw IllegalStateException("No signed-in owner")

    /** The sign-in state as last computed. */
    val authState: AuthState
        get() = authStateMachine.currentState()

    /** Set through [BaseActivityInjector.injectTrackingManager]; screens report their views to it. */
    var trackingManager: TrackingManager? = null

    /** Reports that the screen shows [event] (a screen view or a user action). */
    fun registerListener(event: AnalyticsEvent) {
        trackingManager?.trackEvent(event)
    }

    /** Toolbar up/close: the same path as the back button, so [canHandleBack] sees it first. */
    fun navigateBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    /** Toolbar up: back to the screen's parent activity ([getSupportParentActivityIntent]); without one, the screen finishes. */
    fun navigateUp() {
        supportParentActivityIntent?.let { supportNavigateUpTo(it) } ?: finish()
    }

    /** The sign-in screen itself is the only one that a signed-out user may see. */
    protected open fun requiresSignIn(): Boolean = javaClass.name != SIGN_IN_ACTIVITY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (canHandleBack()) return
                if (onBackPressedCommand()) return
                val popsFragment = supportFragmentManager.backStackEntryCount > 0
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
                // The screen's first fragment, put on the back stack, was popped and left it blank: the screen closes too.
                if (popsFragment && supportFragmentManager.fragments.none { it.view != null }) finish()
            }
        })
        if (requiresSignIn()) {
            if (authStateMachine.computeState() !is AuthState.Authenticated) {
                redirectToSignIn()
                return
            }
            // Signed out while open: the screen finishes (the screen that signs out opens the sign-in screen).
            authStateMachine.authState.observe(this, Observer { state ->
                if (state !is AuthState.Authenticated) finish()
            })
        }
    }

    private fun redirectToSignIn() {
        if (isFinishing) return
        startActivity(Intent().setClassName(this, SIGN_IN_ACTIVITY))
        finish()
    }

    /** Returns true when the screen consumed the back press itself. */
    open fun canHandleBack(): Boolean = false

    /** Second chance to consume a back press that [canHandleBack] left. */
    open fun onBackPressedCommand(): Boolean = false

    /** Close button of a screen's toolbar; false lets the screen finish. */
    open fun handleCloseClicked(): Boolean = false

    /** Whether the screen may reload its content. */
    open fun canRefresh(): Boolean = true

    /** Whether the screen may finish itself; the sign-in screen says no. */
    open fun canFinish(): Boolean = true

    /** Where up navigation and a cancelled editor lead; null: the manifest's parent. */
    open fun createTargetIntent(): Intent? = null

    override fun getSupportParentActivityIntent(): Intent? = createTargetIntent() ?: super.getSupportParentActivityIntent()

    /** Leaves an editor without saving: up to [createTargetIntent], else the screen just closes. */
    fun cancelPost() {
        if (!onSupportNavigateUp()) finish()
    }
}
