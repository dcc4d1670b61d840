/*
 * Runs the chat push handler under Robolectric with a real NotificationManagerCompat and Picasso,
 * and hands it pushes on a separate thread through onMessageReceived. It then reads each posted
 * notification back from the shadow NotificationManager by the id given with its push. The handler
 * gets a ChatStateSource whose client LiveData never holds a value. The checks look at the
 * MessagingStyle and at the intent saved in the notification's content PendingIntent.
 */
package com.calvinor.android.features.notification.data

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.chat.badge.ChatNotificationHandler as ChatNotifications
import com.calvinor.android.chat.connection.ChatStateSource
import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.squareup.picasso.Picasso
import io.getstream.chat.android.client.ChatClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 15, a chat push: the push handler takes only the chat service's pushes, and shows a message
 * notification titled with the group's name that opens the conversation; a push lacking a field shows nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChatPushTest {

    @Test
    fun aChatPushShowsTheMessageAndOpensItsConversation() {
        val context = RuntimeEnvironment.getApplication()
        // The Resolver lambda answers null for any id it is given, so this test supplies no
        // picture address at all.
        val sink = ChatNotifications(context, NotificationManagerCompat.from(context), Resolver { null }, Picasso.Builder(context).build())
        val handler = ChatNotificationHandler(sink, object : ChatStateSource {
            // Each call returns a new, empty MutableLiveData.
            override fun getClient() = MutableLiveData<ChatClient>()
        }, context)
        // The value "getstream" under "custom-notification" is the one isPushMessage accepts here;
        // a push marked "calvinor" is refused just below.
        val push = mapOf("custom-notification" to "getstream", "channel-id" to "team-1", "channel-type" to "messaging",
            "message" to "Hello team", "channel-name" to "Team", "sender-name" to "Bob", "sender-id" to "u-bob")

        assertTrue(handler.isPushMessage(push))
        assertFalse(handler.isPushMessage(mapOf("custom-notification" to "calvinor")))
        // FCM hands pushes on a worker thread; the sender's picture is loaded there.
        Thread { handler.onMessageReceived(7, push); handler.onMessageReceived(8, push - "sender-id") }.apply { start(); join() }

        // The join() above waits for the worker thread, so both pushes have been handled before
        // the shadow is read.
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Id 7 is the one passed with the complete push.
        val shown = manager.getNotification(7)
        // The !! makes the test fail here if the notification carries no MessagingStyle.
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown)!!
        assertEquals("Team", style.conversationTitle)
        // person?.name.toString() turns a missing person into the text "null", so a message
        // without a sender fails the comparison.
        assertEquals(listOf("Hello team" to "Bob"), style.messages.map { it.text.toString() to it.person?.name.toString() })
        // last() takes the most recent intent recorded for the content PendingIntent.
        val opened = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(ConversationActivity::class.java.name, opened.component?.className)
        assertEquals("team-1", opened.getStringExtra("arg:channel_id"))
        // Id 8 was used for the same push without "sender-id", and nothing may be posted under it.
        assertNull(manager.getNotification(8))
    }

    /** The sender's picture can't be loaded (here: no server answers): the message is shown all the same. */
    @Test
    fun aChatPushWhoseSendersPictureFailsToLoadStillShowsTheMessage() {
        val context = RuntimeEnvironment.getApplication()
        val sink = ChatNotifications(context, NotificationManagerCompat.from(context), Resolver { "http://127.0.0.1:1/users/$it/picture" }, Picasso.Builder(context).build())
        val handler = ChatNotificationHandler(sink, object : ChatStateSource {
            override fun getClient() = MutableLiveData<ChatClient>()
        }, context)
        val push = mapOf("custom-notification" to "getstream", "channel-id" to "team-1", "channel-type" to "messaging",
            "message" to "Hello team", "channel-name" to "Team", "sender-name" to "Bob", "sender-id" to "u-bob")

        // Only the complete push is sent here, under id 7.
        Thread { handler.onMessageReceived(7, push) }.apply { start(); join() }

        val shown = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(7)
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown)!!
        assertEquals(listOf("Hello team" to "Bob"), style.messages.map { it.text.toString() to it.person?.name.toString() })
    }
}
