package com.calvinor.android.features.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.base.NotificationChannelHelper
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.notification.controller.RetrieveNotificationUseCase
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
import com.calvinor.android.features.socialadvocacy.SocialDashboardActivity
import com.calvinor.android.features.socialadvocacy.usecase.ClearSocialAdvocacyNotificationsUseCase
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.api.StandInApi.english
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
 * Job 15 (push notifications): a push for the signed-in user is stored by the push service, the
 * display service posts it as a system notification, and the request that its delete intent makes
 * marks it read on the backend stand-in and cancels the system notification.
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
    fun pushIsShownThenDismissed() {
        val controller = signIn()
        val shown = show(controller, push())
        assertEquals(1, system.allNotifications.size)
        assertTrue(shown.extras.getCharSequence("android.title").toString().contains("Welcome to Product news"))

        controller.showNotificationWithCallback(RetrieveNotificationUseCase.Request("n-1"), null)
        queued.toList().forEach { it.run() }

        assertEquals(0, system.allNotifications.size)
    }

    @Test
    fun tappingAPostPushOpensThePostAndASocialPushTheDashboard() {
        val controller = signIn()
        val post = shadowOf(show(controller, push()).contentIntent).savedIntents.last()
        assertEquals(PostDetailsActivity::class.java.name, post.component?.className)
        assertEquals("p-1", post.getStringExtra("com.clarins.inside.android.extra.POST_ID"))
        assertEquals("c-1", post.getStringExtra("com.clarins.inside.android.extra.ORIGINAL_COMMUNITY_ID"))

        val social = show(controller, push(SOCIAL), "channel_id_social_advocacy")
        assertEquals(SocialDashboardActivity::class.java.name, shadowOf(social.contentIntent).savedIntents.last().component?.className)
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
                  "parentContentDetails": {"id": "c-1", "type": "community", "title": {"en": "Product news"}}},
                 "actions": [{"id": "na-1", "createdAt": "2024-05-03T09:00:00.000Z", "status": "LIVE",
                   "senderDetails": {"id": "u-bob", "firstName": "Bob", "lastName": "B", "email": "bob@example.com"}}]}
            """.trimIndent()
    }
}
