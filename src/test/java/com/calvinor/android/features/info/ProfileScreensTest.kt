package com.calvinor.android.features.info

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.helpcenter.HelpCenterActivity
import com.calvinor.android.features.preferredlang.PreferredLanguageActivity
import com.calvinor.android.features.settings.LicensesActivity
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs: the signed-in profile screens, reached from the launcher and the home screen's profile action, with the app's own
 * component (the way to the notification settings: PushNotificationTest).
 */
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

    /** Starts the screen that [from] asked for, checking it is [type]. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T = SignInWalk.next(from, type).also { settle() }

    /** Taps the row that shows [label] on [screen]. */
    private fun row(screen: Activity, label: String) = SignInWalk.tap(screen.findViewById(android.R.id.content), label)

    /** From the launcher, alice signed in, her profile menu from home's profile action. */
    private fun profile(): AdditionalInfoActivity {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.action_profile))
        val profile = next(home, AdditionalInfoActivity::class.java)
        val content = profile.findViewById<View>(android.R.id.content)
        assertTrue(SignedInScreens.texts(content).toString(), "Alice Martin" in SignedInScreens.texts(content))
        return profile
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
        row(profile, "Alice Martin")
        val own = next(profile, UserProfileDetailsActivity::class.java)
        assertEquals("Alice Martin", own.findViewById<TextView>(R.id.toolbar_expanded_title).text.toString())
        row(profile, "Help center")
        val help = next(profile, HelpCenterActivity::class.java)
        row(help, help.getString(R.string.ui_settings_licenses_title))
        next(help, LicensesActivity::class.java)
    }

    @Test
    fun theSettingsPickAContentLanguageAndShowIt() {
        val profile = profile()
        row(profile, "Settings")
        val settings = next(profile, SettingsActivity::class.java)
        row(settings, "Language")
        val languages = next(settings, PreferredLanguageActivity::class.java)
        val list = languages.findViewById<RecyclerView>(R.id.preferred_lang_settings_list)
        SignInWalk.tap(list.getChildAt(0))
        settle()
        row(languages, "French")
        settle()
        // back from the pick screen with its toolbar's up button
        val toolbar = languages.supportFragmentManager.findFragmentByTag("frag:pickFragment")!!.requireView().findViewById<ViewGroup>(R.id.toolbar)
        SignInWalk.tap((0 until toolbar.childCount).map(toolbar::getChildAt).single { it is android.widget.ImageButton })
        settle()
        val texts = SignedInScreens.texts(languages.findViewById<RecyclerView>(R.id.preferred_lang_settings_list))
        assertTrue(texts.toString(), "French" in texts)
        // one back: the screen closes, the settings show again
        languages.onBackPressedDispatcher.onBackPressed()
        assertTrue(languages.isFinishing)
    }
}
