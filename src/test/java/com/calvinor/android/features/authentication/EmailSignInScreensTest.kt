package com.calvinor.android.features.authentication

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.JobIntentService
import backend.BackendServer
import com.calvinor.android.content.DebugPreferences
import com.calvinor.android.features.home.HomeActivity
import com.clarins.inside.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job: e-mail sign-in through the sign-in screens against the backend stand-in: workplace, its providers, e-mail, password, terms, then the home screen. */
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
        // the sign-in enqueues the push registration: JobIntentService keeps its enqueuer, bound to this test's
        // Application, in a static map that later tests of the same sandbox would enqueue through
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun settle() {
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun Activity.visible(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    /** Walks the sign-in screens with alice's e-mail and password up to the terms she has not accepted yet. */
    private fun aliceAtTheTerms(): Activity {
        val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java).setup().get()
        settle()
        for (step in 0 until 12) {
            val email = activity.findViewById<TextView>(R.id.login_mail_email_view)
            val password = activity.findViewById<TextView>(R.id.login_mail_password_view)
            when {
                activity.visible(R.id.launch_btn) != null -> activity.visible(R.id.launch_btn)!!.performClick()
                activity.visible(R.id.sign_in_with_company_workplace_btn) != null -> activity.visible(R.id.sign_in_with_company_workplace_btn)!!.performClick()
                activity.visible(R.id.login_sso_workplace_slug_view) != null -> {
                    (activity.visible(R.id.login_sso_workplace_slug_view) as TextView).text = "demo"
                    settle()
                    activity.findViewById<View>(R.id.login_sso_workplace_confirm_btn).performClick()
                }
                activity.visible(R.id.login_sso_pick_provider_list) != null ->
                    (activity.findViewById<ViewGroup>(R.id.login_sso_pick_provider_list)).getChildAt(0).performClick()
                password != null && password.isShown -> break
                email != null && email.isShown -> {
                    email.text = "alice@example.com"
                    settle()
                    activity.findViewById<View>(R.id.login_mail_confirm_btn).performClick()
                }
                else -> Unit
            }
            settle()
        }
        // the screens lead to the password form of the e-mail given
        assertTrue(activity.findViewById<View>(R.id.login_mail_password_view).isShown)
        assertEquals("alice@example.com", activity.findViewById<TextView>(R.id.login_mail_password_subtitle).text.toString())
        // the password signs alice in
        activity.findViewById<TextView>(R.id.login_mail_password_view).text = "alice-pass"
        settle()
        activity.findViewById<View>(R.id.login_mail_signin_btn).performClick()
        repeat(10) { settle() }
        return activity
    }

    @Test
    fun aliceSignsInThroughTheWorkplaceItsProvidersAndTheTermsToTheHomeScreen() {
        val activity = aliceAtTheTerms()
        // alice has not accepted the organization's terms yet: she accepts them
        activity.visible(R.id.terms_webview)!!.let { activity.visible(R.id.terms_accept)!!.performClick() }
        repeat(10) { settle() }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        // signed in, the home screen keeps her: it does not send her back to the sign-in
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        settle()
        val started = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.contains(AuthenticatorActivity::class.java.name))
        assertFalse(home.isFinishing)
        // and shows the organization she signed in to
        assertEquals("Calvinor Demo", home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun aliceDecliningTheTermsIsBackAtTheFirstScreen() {
        val activity = aliceAtTheTerms()
        activity.visible(R.id.terms_refuse)!!.performClick()
        repeat(5) { settle() }
        assertTrue(activity.visible(R.id.launch_btn) != null)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
