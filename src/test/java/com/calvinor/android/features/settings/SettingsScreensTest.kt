/*
 * Two tests of NotificationSettingsActivity. The first builds the activity directly under
 * HiltTestApp, injecting a NotificationController over a NotificationRepositoryImpl that the test
 * keeps a handle on. It then taps the Mobile notifications row and checks both the repository and
 * the list's row count. The second runs under the app's own application class and uses SignInWalk
 * to go from sign-in through Profile and Settings to Notifications, flips the switch, leaves, and
 * reopens the screen to read the saved value.
 */
package com.calvinor.android.features.settings

import android.app.Activity
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.info.AdditionalInfoActivity
import com.calvinor.android.features.notification.NotificationModule
import com.calvinor.android.features.notification.NotificationSchedulerFactory
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.notification.data.NotificationRepositoryImpl
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.usecase.TaskHandler
import com.clarins.inside.android.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Settings jobs (the way from the launcher to them: PushNotificationTest, ProfileScreensTest): in NotificationSettingsActivity, turning mobile
 * notifications off saves the setting for the signed-in account and hides the channel section; from the start, a touch on
 * a setting's switch is kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SettingsScreensTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Signed-in owner state and session, shared by the settings repository, the controller and the
     * injected activity.
     */
    private val owners = SignedInScreens.owners("u-alice", "Alice Martin")
    private val session = SignedInScreens.signedIn(owners)

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun turningMobileNotificationsOffIsSaved() {
        // Kept in a local so the test can read isEnabled after the tap; it starts enabled so the
        // tap turns it off.
        val settings = NotificationRepositoryImpl(context, owners, context.contentResolver, unused())
        settings.setEnabled(true)
        // Only the session, the task handler, the notification scheduler and the settings
        // repository are built here; the other arguments come from unused().
        val controller = NotificationController(
            session, unused(), unused(), unused(), unused(), unused(), unused(), TaskHandler(unused()),
            NotificationSchedulerFactory.provideNotificationScheduler(NotificationModule(), context), settings
        )
        // Only this activity's injector is registered, and the inject lambda fills the three
        // fields the activity reads when it is handed a NotificationSettingsActivity.
        HiltTestApp.injectors = listOf(NotificationSettingsActivityInjector::class.java)
        HiltTestApp.inject = { target ->
            if (target is NotificationSettingsActivity) {
                target.authStateMachine = session
                target.preferenceStore = unused()
                target.notificationService = controller
            }
        }

        // Robolectric's setup runs create, start, postCreate, resume and visible, so the list has
        // its adapter before it is read.
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.notification_settings_recycler_view)
        // Row count before the tap; hiding the channel section must leave fewer rows.
        val before = list.adapter!!.itemCount
        // The failure message is the list's texts, which shows what was on screen instead.
        assertTrue(SignedInScreens.texts(list).toString(), "Mobile notifications" in SignedInScreens.texts(list))
        SignInWalk.tap(list, "Mobile notifications")

        assertFalse(settings.isEnabled())
        assertTrue(list.adapter!!.itemCount < before)
    }

    /** From the start: alice, her mobile notifications on, touches their switch in Profile, Settings, Notifications: on reopening it is off. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun aSwitchTouchedInNotificationsIsKept() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.action_profile))
        val profile = SignInWalk.next(home, AdditionalInfoActivity::class.java)
        SignInWalk.tap(profile.findViewById(android.R.id.content), "Settings")
        val menu = SignInWalk.next(profile, SettingsActivity::class.java)
        // Looks the switch up on whichever screen is passed, so the same lookup serves the first
        // settings screen and the reopened one.
        val mobile = { screen: Activity -> screen.findViewById<CompoundButton>(R.id.setting_item_switch) }
        SignInWalk.tap(menu.findViewById(android.R.id.content), "Notifications")
        val settings = SignInWalk.next(menu, NotificationSettingsActivity::class.java)
        // The switch must start on for the tap to turn it off.
        assertTrue(mobile(settings).isChecked)
        SignInWalk.tap(mobile(settings))
        // Going back returns to the menu, whose Notifications entry then opens a new settings
        // activity that has to read the saved value.
        settings.onBackPressedDispatcher.onBackPressed()
        SignInWalk.tap(menu.findViewById(android.R.id.content), "Notifications")
        assertFalse(mobile(SignInWalk.next(menu, NotificationSettingsActivity::class.java)).isChecked)
    }
}
