package com.calvinor.android.features.authentication

import android.accounts.AccountManager
import android.content.Intent
import android.view.View
import com.calvinor.android.DeviceHost
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.home.HomeActivity
import com.clarins.inside.android.R
import com.microsoft.identity.common.internal.providers.oauth2.AuthorizationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job: Microsoft sign-in from the first screen: MSAL's sign-in activity, where Microsoft's identity platform (the host)
 * finds the device's Microsoft account signed in, the terms, home.
 */
@RunWith(RobolectricTestRunner::class)
class MicrosoftSignInScreensTest {

    @get:Rule
    val backend = StandInBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    /** What the app does next, once it has done it (up to half a minute, on a busy machine). */
    private fun <T : Any> next(what: () -> T?): T? = (0 until 20).firstNotNullOfOrNull { SignInWalk.settle(); what() }

    @Test
    fun theDevicesMicrosoftAccountSignsInFromTheLauncherToHome() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, HomeActivity::class.java.name)
        Robolectric.buildActivity(HomeActivity::class.java, launcher).setup()
        SignInWalk.settle()
        val signIn = Robolectric.buildActivity(AuthenticatorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        SignInWalk.settle()
        SignInWalk.tap(signIn.findViewById(R.id.launch_btn))
        SignInWalk.settle()
        SignInWalk.tap(signIn.findViewById(R.id.sign_in_microsoft_btn))

        // MSAL opens its sign-in activity, whose web view shows Microsoft's sign-in page
        val microsoft = next { shadowOf(signIn).nextStartedActivity }
        assertEquals(AuthorizationActivity::class.java.name, microsoft?.component?.className)
        Robolectric.buildActivity(AuthorizationActivity::class.java, microsoft).setup()

        // the account that the access token names is signed in (the stand-in took it at v1/login?providerType=MICROSOFT):
        // she has not accepted the terms yet, then home
        SignInWalk.tap(next { signIn.findViewById<View>(R.id.terms_accept)?.takeIf { it.isShown } }!!)
        assertTrue(AccountManager.get(app).accounts.any { it.name == DeviceHost.MICROSOFT_ACCOUNT })
        assertEquals(HomeActivity::class.java.name, next { shadowOf(signIn).nextStartedActivity }?.component?.className)
    }
}
