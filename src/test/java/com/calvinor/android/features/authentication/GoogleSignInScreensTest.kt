/*
 * Drives the full Google sign-in from a launcher start of HomeActivity. The home starts
 * AuthenticatorActivity, which the test builds from that started intent and walks through the
 * workplace slug and provider screens. The test then drains every activity the application
 * started, checks that Google's sign-in hub and then the home were launched, and checks that the
 * device's Google account was added to AccountManager.
 */
package com.calvinor.android.features.authentication

import android.accounts.AccountManager
import android.content.Intent
import android.widget.TextView
import com.calvinor.android.DeviceHost
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.home.HomeActivity
import com.clarins.inside.android.R
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job: Google sign-in from the start: the workplace's Google provider, the device's account as Play services (the host) hands it, home. */
@RunWith(RobolectricTestRunner::class)
class GoogleSignInScreensTest {

    @get:Rule
    val backend = StandInBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theDevicesGoogleAccountSignsInFromTheLauncherToHome() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, HomeActivity::class.java.name)
        Robolectric.buildActivity(HomeActivity::class.java, launcher).setup()
        SignInWalk.settle()
        // nextStartedActivity takes the intent the home just started, so the sign-in activity is
        // built exactly as the home asked for it.
        val signIn = Robolectric.buildActivity(AuthenticatorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        SignInWalk.settle()
        // Each tap is followed by a settle, so the next screen is in place before its views are
        // looked up.
        fun tap(id: Int) = SignInWalk.tap(signIn.findViewById(id)).also { SignInWalk.settle() }
        tap(R.id.launch_btn)
        tap(R.id.sign_in_with_company_workplace_btn)
        signIn.findViewById<TextView>(R.id.login_sso_workplace_slug_view).text = "demo"
        tap(R.id.login_sso_workplace_confirm_btn)
        SignInWalk.pickProvider(signIn, "Sign in with Google")
        repeat(10) { SignInWalk.settle() }

        // the app started Google's sign-in, then home (the latest first), the account that the ID token names signed in
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(HomeActivity::class.java.name, SignInHubActivity::class.java.name), started)
        assertTrue(AccountManager.get(app).accounts.any { it.name == DeviceHost.GOOGLE_ACCOUNT })
    }
}
