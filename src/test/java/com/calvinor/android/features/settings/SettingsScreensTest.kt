package com.calvinor.android.features.settings

import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.SignInWalk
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Settings jobs (the way from the launcher to them: PushNotificationTest, ProfileScreensTest): in NotificationSettingsActivity, turning mobile
 * notifications off saves the setting for the signed-in account and hides the channel section.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SettingsScreensTest {

    private val context = RuntimeEnvironment.getApplication()
    private val owners = SignedInScreens.owners("u-alice", "Alice Martin")
    private val session = SignedInScreens.signedIn(owners)

    @Test
    fun turningMobileNotificationsOffIsSaved() {
        val settings = NotificationRepositoryImpl(context, owners, context.contentResolver, unused())
        settings.setEnabled(true)
        val controller = NotificationController(
            session, unused(), unused(), unused(), unused(), unused(), unused(), TaskHandler(unused()),
            NotificationSchedulerFactory.provideNotificationScheduler(NotificationModule(), context), settings
        )
        HiltTestApp.injectors = listOf(NotificationSettingsActivityInjector::class.java)
        HiltTestApp.inject = { target ->
            if (target is NotificationSettingsActivity) {
                target.authStateMachine = session
                target.preferenceStore = unused()
                target.notificationService = controller
            }
        }

        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.notification_settings_recycler_view)
        val before = list.adapter!!.itemCount
        assertTrue(SignedInScreens.texts(list).toString(), "Mobile notifications" in SignedInScreens.texts(list))
        SignInWalk.tap(list, "Mobile notifications")

        assertFalse(settings.isEnabled())
        assertTrue(list.adapter!!.itemCount < before)
    }
}
