package com.calvinor.android.features.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.CompoundButton
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.DeviceHost
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.base.NotificationChannelHelper
import com.calvinor.android.content.FirebasePushService
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.notification.data.NotificationRepositoryImpl
import com.calvinor.android.features.notification.device.NotificationStoreFactory
import com.calvinor.android.features.notification.device.NotificationStoreProvider
import com.calvinor.android.hilt.SignInState
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.http.model.ApiPush
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.provider.tables.NotificationActionsTable
import com.calvinor.android.features.settings.NotificationSettingsActivity
import com.calvinor.android.features.settings.SettingsActivity
import com.calvinor.android.features.info.AdditionalInfoActivity
import com.calvinor.android.features.socialadvocacy.usecase.ClearSocialAdvocacyNotificationsUseCase
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 15 (push notifications), through the app: from the launcher carol signs in, opens her notification settings from
 * the profile menu and turns mobile notifications on; a push that FCM hands
 * to the manifest's FirebasePushService (on its worker thread) shows a notification once the device has run the jobs it
 * queues (DeviceHost.Jobs), whose tap opens the post and whose dismissal (its delete intent, sent as on a swipe) marks it
 * read; a chat push shows the message with the
 * sender's picture; a new token registers the device on the stand-in with the token FCM issued (DeviceHost).
 * Then a rule of the notification controller built by hand: opening the dashboard clears only social advocacy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PushNotificationTest {

    private val state = SignInState()
    private val owner = state.owner
    private val token = state.token
    private val owners = state.owners
    private val queued = mutableListOf<Runnable>()

    /** Tasks wait here until the test runs them. */
    private val later = object : TaskScheduler {
        override fun execute(command: Runnable) { queued += command }
        override fun post(action: Runnable) = action.run()
    }

    @get:Rule
    val backend = StandInBackend()

    private val context get() = RuntimeEnvironment.getApplication()
    private val system get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private lateinit var session: AuthenticationRepository

    /** Runs [work] on a worker thread, as FCM does, while the main looper runs what it posts. */
    private fun onWorker(work: () -> Unit) {
        var failure: Throwable? = null
        val worker = Thread { try { work() } catch (e: Throwable) { failure = e } }.apply { start() }
        while (worker.isAlive) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        failure?.let { throw it }
    }

    /** The user waits (the device's jobs run, the display waits 200 ms for more pushes) until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        for (step in 0 until 50) if (done()) return else { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100) }
    }

    private fun fcm(vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply {
        putString("from", context.getString(R.string.gcm_defaultSenderId))
        data.forEach { (key, value) -> putString(key, value) }
    })

    @Test
    fun pushesAreShownOpenedAndDismissedAndANewTokenIsRegistered() {
        val app = context as CalviNorApplication
        // from the launcher, carol signs in and opens her notification settings: profile, Settings, Notifications
        val home = SignInWalk.home("carol@example.com", "carol-pass")
        SignInWalk.tap(home.findViewById(R.id.action_profile))
        val profile = SignInWalk.next(home, AdditionalInfoActivity::class.java)
        SignInWalk.tap(profile.findViewById(android.R.id.content), "Settings")
        val menu = SignInWalk.next(profile, SettingsActivity::class.java)
        SignInWalk.tap(menu.findViewById(android.R.id.content), "Notifications")
        val settings = SignInWalk.next(menu, NotificationSettingsActivity::class.java)
        // carol's account has mobile notifications off (the stand-in's setting): she turns them on
        val list = settings.findViewById<RecyclerView>(R.id.notification_settings_recycler_view)
        assertTrue(SignedInScreens.texts(list).toString(), "Mobile notifications" in SignedInScreens.texts(list))
        val mobile = (0 until list.childCount).map { list.getChildAt(it) }.single { "Mobile notifications" in SignedInScreens.texts(it) }
        if (!mobile.findViewById<CompoundButton>(R.id.setting_item_switch).isChecked) SignInWalk.tap(mobile)
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()

        onWorker { service.onMessageReceived(fcm("recipientId" to "u-carol", "type" to "NOTIFICATION", "version" to "1", "notificationGroup" to GROUP)) }
        waitUntil { system.allNotifications.isNotEmpty() }
        val shown = system.allNotifications.single()
        assertEquals("New comment on your post Welcome to Product news", shown.extras.getCharSequence("android.title").toString())
        assertEquals("Bob Durand commented: Great to have this space!", shown.extras.getCharSequence("android.text").toString())
        shown.contentIntent.send()
        val post = Robolectric.buildActivity(PostDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        SignInWalk.settle()
        assertTrue("Share what you are working on." in SignedInScreens.texts(post.window.decorView))
        shown.deleteIntent.send() // swiped away: the system sends the delete intent
        val read = { app.contentResolver.query(NotificationActionsTable.notificationActionsUri, null, "notification_id = ?", arrayOf("n-1"), null)!!.use {
            it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow("notification_is_read")) == 1
        } }
        waitUntil { system.allNotifications.isEmpty() && read() }
        assertEquals(0, system.allNotifications.size)
        assertTrue(read())

        onWorker { service.onMessageReceived(fcm("custom-notification" to "getstream", "channel-id" to "team-1", "channel-type" to "messaging",
            "message" to "Hello team", "channel-name" to "Team", "sender-name" to "Bob Durand", "sender-id" to "u-bob")) }
        val message = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(system.allNotifications.single())!!.messages.single()
        assertEquals("Hello team" to "Bob Durand", message.text.toString() to message.person!!.name.toString())
        assertTrue(message.person!!.icon != null)

        onWorker { service.onNewToken(DeviceHost.TOKEN) }
        waitUntil { backend.server.devices().any { it["registrationId"] == DeviceHost.TOKEN } }
        assertTrue(backend.server.devices().any { it["registrationId"] == DeviceHost.TOKEN && it["userId"] == "u-carol" })
    }

    @Test
    fun aPushOfAKindThisVersionDoesNotKnowIsPassedOver() {
        // a newer server sends a push type the app has no entry for: FCM's service takes it without crashing, nothing is shown
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        onWorker { service.onMessageReceived(fcm("recipientId" to "u-carol", "type" to "POLL_CLOSED", "version" to "1")) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, system.allNotifications.size)
    }

    /** Carol signed in against the backend stand-in, with notifications on: the controller that pushes go to. */
    private fun signIn(): NotificationController {
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val carol = StandInApi.token(backend.server, "carol@example.com", "carol-pass")
        owner.value = Owner(
            OwnerAccount("u-carol", null, false, "carol@example.com", true, false, "Carol", "Carol C", "C", "en", true, null, emptyList()),
            OwnerOrganization("org-1", null, null, null, emptyList(), false, null, null, "Calvinor Demo", null, emptyList(), emptyList(), null)
        )
        token.value = OrganizationToken(backend.server.baseUrl(), "org-1", "Calvinor Demo", null, "refresh", carol)
        session = SignedInScreens.authentication(owners, state.tokens, later)
        val channels = NotificationChannelHelper(context)
        val settings = NotificationRepositoryImpl(context, owners, context.contentResolver, channels)
        settings.setEnabled(true)
        val store = NotificationStoreProvider.provideStore(
            NotificationStoreFactory(), session, StandInApi.service(backend.server, carol),
            context.contentResolver, NotificationChannelManager(context)
        )
        val controller = NotificationController(
            session, unused(), unused(), unused(),
            NotificationListenerImpl(context, english, MarkdownRenderer(context), channels), store, unused(),
            TaskHandler(later), NotificationScheduler(context), settings
        )
        return controller
    }

    /** [push] as FirebasePushService hands it on, then the display run: the system notification on [channel]. */
    private fun show(controller: NotificationController, push: ApiPush, channel: String = "channel_id_interaction"): Notification {
        PushReceptionService().apply {
            authManager = session
            notificationManager = controller
        }.onHandleWork(Intent().putExtra("com.example.app.android.extra.DATA", push))
        // The post and community the push names are fetched by tasks that this job does not wait for.
        queued.clear()
        NotificationDisplayService().apply { notificationManager = controller }.onHandleWork(Intent())
        return system.allNotifications.single { it.channelId == channel }
    }

    @Test
    fun openingTheDashboardClearsOnlyTheSocialAdvocacyNotifications() {
        val controller = signIn()
        show(controller, push())
        show(controller, push(SOCIAL), "channel_id_social_advocacy")

        SocialAdvocacyUseCases(unused(), controller, TaskHandler(later)).dismissNotifications(ClearSocialAdvocacyNotificationsUseCase.RequestValues(), null)
        queued.toList().forEach { it.run() }

        assertEquals(listOf("channel_id_interaction"), system.allNotifications.map { it.channelId })
    }

    private fun push(group: String = GROUP) = ApiPush.from(
        mapOf(
            "recipientId" to "u-carol",
            "type" to "NOTIFICATION",
            "version" to "1",
            "notificationGroup" to group
        )
    )

    private companion object {
        val SOCIAL = """
                {"notification": {"id": "n-2", "isRead": false, "channel": "social_advocacy", "priority": 1, "customerId": "org-1",
                 "type": "social_advocacy_user_promoted_amb", "createdAt": "2024-05-04T09:00:00.000Z", "updatedAt": "2024-05-04T09:00:00.000Z"},
                "actions": [{"id": "na-2", "createdAt": "2024-05-04T09:00:00.000Z", "status": "LIVE",
                  "senderDetails": {"id": "u-bob", "firstName": "Bob", "lastName": "B", "email": "bob@example.com"}}]}
            """.trimIndent()
        val GROUP = """
                {"notification": {"id": "n-1", "isRead": false, "channel": "interaction", "priority": 1, "customerId": "org-1",
                  "type": "my_post_comment_new", "createdAt": "2024-05-03T09:00:00.000Z",
                  "updatedAt": "2024-05-03T09:00:00.000Z",
                  "contentDetails": {"id": "p-1", "type": "post", "title": {"en": "Welcome to Product news"}},
                  "parentContentDetails": {"id": "com-1", "type": "community", "title": {"en": "Product news"}},
                  "commentDetails": {"id": "c-1", "content": "p-1", "createdAt": "2024-05-03T09:00:00.000Z", "text": {"en": "Great to have this space!"}}},
                 "actions": [{"id": "na-1", "createdAt": "2024-05-03T09:00:00.000Z", "status": "LIVE",
                   "senderDetails": {"id": "u-bob", "firstName": "Bob", "lastName": "Durand", "email": "bob@example.com"}}]}
            """.trimIndent()
    }
}
