package com.calvinor.android.features.authentication

import android.view.View
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job: e-mail sign-in through the sign-in screens against the backend stand-in (SignInWalk.signIn: the password field takes a
 * touch at its centre), its terms declined (accepted: AppStartTest).
 */
@RunWith(RobolectricTestRunner::class)
class EmailSignInScreensTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun aliceDecliningTheTermsIsBackAtTheFirstScreen() {
        val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java).setup().get()
        SignInWalk.settle()
        // alice has not accepted the organization's terms yet: she declines them
        SignInWalk.signIn(activity, "alice@example.com", "alice-pass")
        SignInWalk.tap(activity.findViewById(R.id.terms_refuse))
        repeat(5) { SignInWalk.settle() }
        assertTrue(activity.findViewById<View>(R.id.launch_btn).isShown)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
