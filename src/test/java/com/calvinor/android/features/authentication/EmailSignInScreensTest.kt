package com.calvinor.android.features.authentication

import android.view.View
import androidx.core.app.JobIntentService
import backend.BackendServer
import com.calvinor.android.SignInWalk
import com.calvinor.android.content.DebugPreferences
import com.clarins.inside.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job: e-mail sign-in through the sign-in screens against the backend stand-in, its terms declined (accepted: AppStartTest). */
@RunWith(RobolectricTestRunner::class)
class EmailSignInScreensTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendServer.start(0)
        // the app's clients read the endpoint when the component (built with the Application) makes them: the
        // debug preference they listen to points them at the stand-in
        DebugPreferences.getInstance(RuntimeEnvironment.getApplication()).edit()
            .putString("prefs:endPoint", backend.baseUrl()).commit()
    }

    @After
    fun tearDown() {
        backend.stop()
        DebugPreferences.getInstance(RuntimeEnvironment.getApplication()).edit().remove("prefs:endPoint").commit()
        // the sign-in enqueues the push registration: JobIntentService keeps its enqueuer, bound to this test's
        // Application, in a static map that later tests of the same sandbox would enqueue through
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun aliceDecliningTheTermsIsBackAtTheFirstScreen() {
        val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java).setup().get()
        SignInWalk.settle()
        // alice has not accepted the organization's terms yet: she declines them
        SignInWalk.signIn(activity, "alice@example.com", "alice-pass")
        activity.findViewById<View>(R.id.terms_refuse).performClick()
        repeat(5) { SignInWalk.settle() }
        assertTrue(activity.findViewById<View>(R.id.launch_btn).isShown)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
