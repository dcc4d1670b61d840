package com.calvinor.android.features.info

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.helpcenter.HelpCenterActivity
import com.calvinor.android.features.preferredlang.PreferredLanguageActivity
import com.calvinor.android.features.settings.LicensesActivity
import com.calvinor.android.features.settings.NotificationSettingsActivity
import com.calvinor.android.features.settings.SettingsActivity
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs: the signed-in profile screens, reached from the home screen's profile action, with the app's own component. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.work"])
class ProfileScreensTest {

    @get:Rule
    val backend = StandInBackend()
    private val app get() = RuntimeEnvironment.getApplication() as CalviNorApplication

    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun signInAlice() {
        StandInApi.signInApp(app, backend.server, "alice@example.com", "alice-pass")
    }

    /** Starts the screen that [from] asked for, checking it is [type]. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** The clickable row that shows [label]. */
    private fun row(view: View, label: String): View? = when {
        view is TextView && view.text.toString() == label -> generateSequence(view as View) { it.parent as? View }.first { it.hasOnClickListeners() }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), label) }
        else -> null
    }

    private fun profile(): AdditionalInfoActivity {
        signInAlice()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_profile, 0)
        val profile = next(home, AdditionalInfoActivity::class.java)
        val content = profile.findViewById<View>(android.R.id.content)
        assertTrue(SignedInScreens.texts(content).toString(), "Alice Martin" in SignedInScreens.texts(content))
        return profile
    }

    @Test
    fun theProfileLeadsToTheSettingsAndTheirNotificationSettings() {
        val profile = profile()
        row(profile.findViewById(android.R.id.content), "Settings")!!.performClick()
        val settings = next(profile, SettingsActivity::class.java)
        row(settings.findViewById(android.R.id.content), "Notifications")!!.performClick()
        val notifications = next(settings, NotificationSettingsActivity::class.java)
        val list = notifications.findViewById<RecyclerView>(R.id.notification_settings_recycler_view)
        assertTrue(SignedInScreens.texts(list).toString(), "Mobile notifications" in SignedInScreens.texts(list))
    }

    /**
     * Job: from the start, alice signs out from the profile menu: the owner is cleared and one sign-in screen opens;
     * back from it, no signed-out screen is left to come back and nothing throws.
     */
    @Test
    fun signingOutOpensOneSignInAndBackLeavesNoSignedOutScreen() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.action_profile))
        val profile = SignInWalk.next(home, AdditionalInfoActivity::class.java)
        SignInWalk.tap(profile.findViewById(android.R.id.content), "Sign out")
        SignInWalk.settle()
        val signIn = SignInWalk.next(profile, AuthenticatorActivity::class.java)
        assertNull(app.ownerLocalDataSource.state)
        assertNull("a second screen was started", shadowOf(app).nextStartedActivity)
        val screens = listOf(home, profile, signIn)
        repeat(2) {
            // the system hands the back press to the screen in front
            screens.lastOrNull { !it.isFinishing }?.onBackPressedDispatcher?.onBackPressed()
            SignInWalk.settle()
            assertEquals(listOf<Activity>(), screens.filter { !it.isFinishing && it !is AuthenticatorActivity })
        }
        assertTrue(signIn.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theProfileOpensAlicesProfileTheHelpCentreAndItsLicenses() {
        val profile = profile()
        row(profile.findViewById(android.R.id.content), "Alice Martin")!!.performClick()
        val own = next(profile, UserProfileDetailsActivity::class.java)
        assertEquals("Alice Martin", own.findViewById<TextView>(R.id.toolbar_expanded_title).text.toString())
        row(profile.findViewById(android.R.id.content), "Help center")!!.performClick()
        val help = next(profile, HelpCenterActivity::class.java)
        row(help.findViewById(android.R.id.content), help.getString(R.string.ui_settings_licenses_title))!!.performClick()
        next(help, LicensesActivity::class.java)
    }

    @Test
    fun theSettingsPickAContentLanguageAndShowIt() {
        val profile = profile()
        row(profile.findViewById(android.R.id.content), "Settings")!!.performClick()
        val settings = next(profile, SettingsActivity::class.java)
        row(settings.findViewById(android.R.id.content), "Language")!!.performClick()
        val languages = next(settings, PreferredLanguageActivity::class.java)
        val list = languages.findViewById<RecyclerView>(R.id.preferred_lang_settings_list)
        list.getChildAt(0).performClick()
        settle()
        row(languages.findViewById(android.R.id.content), "French")!!.performClick()
        settle()
        // back from the pick screen with its toolbar's up button
        val toolbar = languages.supportFragmentManager.findFragmentByTag("frag:pickFragment")!!.requireView().findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).single { it is android.widget.ImageButton }.performClick()
        settle()
        val texts = SignedInScreens.texts(languages.findViewById<RecyclerView>(R.id.preferred_lang_settings_list))
        assertTrue(texts.toString(), "French" in texts)
    }
}
