package com.calvinor.android

import android.os.Looper
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.home.HomeActivity
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job: the app's start. The Application is injected through its component; a signed-out launch goes to the sign-in. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun signedOutLaunchShowsTheSignInActivityWithItsFirstScreen() {
        val app = RuntimeEnvironment.getApplication() as CalviNorApplication
        assertNotNull(app.authManager)
        assertNotNull(app.communityUseCase)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity ?: shadowOf(home).nextStartedActivity
        assertEquals(AuthenticatorActivity::class.java.name, next.component!!.className)

        val signIn = Robolectric.buildActivity(AuthenticatorActivity::class.java, next).setup().get()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(signIn.findViewById<android.view.View>(R.id.launch_btn).isShown)
    }
}
