/*
 * Builds and posts chat message notifications from two sources: a live chat message
 * (notifyNewMessage) or push payload data (handlePushData). Both entry points pull out their
 * required fields and return without notifying if any is missing. Both then call
 * showMessageNotification, which loads the sender's avatar and builds a MessagingStyle
 * notification on the "channel_id_chat" channel that createNotificationChannel defines. It also
 * attaches a back-stack intent that opens ConversationActivity.
 */
package com.calvinor.android.chat.badge

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.TaskStackBuilder
import androidx.core.graphics.drawable.IconCompat
import com.clarins.inside.android.R
import com.calvinor.android.chat.connection.NotificationSink
import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.chat.domain.badge.isGroupChannelId
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.theme.ThemeEngine
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Calendar
import java.util.Date

/**
 * Utility class that shows the notifications.
 */
class ChatNotificationHandler(
    private val context: Context,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val chatUserImageUrlBuilder: Resolver,
    private val picasso: Picasso
) : NotificationSink {

    private fun showMessageNotification(
        channelId: String,
        channelName: String,
        senderId: String,
        senderName: String,
        message: String,
        createdAt: Date,
        channelType: String,
        notificationId: Int
    ) {
        val isMessageFromChannel = channelId.isGroupChannelId()

        // Picasso's get() loads synchronously, so this must run off the main thread. An
        // IOException simply yields a notification without a sender icon.
        val bitmap = try {
            picasso.load(chatUserImageUrlBuilder.buildProfilePictureUrl(senderId))
                ?.apply {
                    transform(ImageTransformation())
                }
                ?.get()
        } catch (e: IOException) {
            null
        }

        val person = Person.Builder().also {
            it.setName(senderName)
            bitmap?.let { bitmap ->
                it.setIcon(IconCompat.createWithBitmap(bitmap))
            }
        }.build()
        val messageStyle =
            NotificationCompat.MessagingStyle.Message(message, createdAt.time, person)

        val chatStyle = NotificationCompat.MessagingStyle(person).also {
            it.addMessage(messageStyle)
            // Only group channels get a conversation title. One-to-one chats show just the sender.
            if (isMessageFromChannel) it.setConversationTitle(channelName)
        }

        // This channel id must match the one in createNotificationChannel. On Android 8 and later,
        // a notification posted to an unregistered channel is not shown.
        val notification = NotificationCompat.Builder(context, "channel_id_chat").apply {
            setAutoCancel(true)
            setCategory(NotificationCompat.CATEGORY_SOCIAL)
            setColor(ThemeEngine.getInstance(context).colors.primaryColor)
            setSmallIcon(R.drawable.ic_status_app)
            setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
            setStyle(chatStyle)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)

            val resultIntent = ConversationActivity.Companion.createIntent(
                context,
                channelType,
                channelId,
                isMessageFromChannel,
                true
            )
            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addParentStack(ConversationActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)

            // The request code is the hash of the channel id, so all notifications for one channel
            // share a PendingIntent. FLAG_UPDATE_CURRENT then replaces its extras with those of
            // the latest intent.
            val resultPendingIntent = stackBuilder
                .getPendingIntent(
                    channelId.hashCode(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            setContentIntent(resultPendingIntent)
        }

        // Posting with an id that is already in use replaces that notification instead of adding a
        // new one.
        notificationManagerCompat.notify(notificationId, notification.build())
    }

    override fun isChatNotification(data: Map<String, String>): Boolean {
        // Push payloads are recognised only by the custom-notification key holding this marker
        // value.
        return data["custom-notification"] == "getstream"
    }

    override fun notifyNewMessage(
        sender: ChatUser,
        messageId: String,
        message: String,
        createdAt: Date,
        channel: ChatChannel
    ) {
        // A channel without a name, or a sender without a full name, produces no notification.
        val channelName = channel.name ?: return
        val senderName = sender.fullName ?: return
        // The notification id is the hash of the message id. Each message therefore gets its own
        // notification, and a repeated message id overwrites the earlier one.
        showMessageNotification(
            channelId = channel.id,
            channelName = channelName,
            senderId = sender.id,
            senderName = senderName,
            message = message,
            createdAt = createdAt,
            channelType = channel.type,
            notificationId = messageId.hashCode()
        )
    }

    override fun createNotificationChannel(): NotificationChannel = NotificationChannel(
        "channel_id_chat",
        context.getString(R.string.ui_notification_channel_chat),
        NotificationManager.IMPORTANCE_HIGH
    )

    /**
     * Shows a notification based on data received from a push event.
     */
    override fun handlePushData(id: Int, data: Map<String, String>) {
        // All six keys are required; if any one is missing, the method returns without notifying.
        // The caller-supplied id becomes the notification id.
        val channelId = data["channel-id"] ?: return
        val channelType = data["channel-type"] ?: return
        val message = data["message"] ?: return
        val channelName = data["channel-name"] ?: return
        val senderName = data["sender-name"] ?: return
        val senderId = data["sender-id"] ?: return

        // The push data carries no timestamp, so the message time is the moment the push is
        // handled.
        val calendar = Calendar.getInstance()

        showMessageNotification(
            channelId = channelId,
            channelName = channelName,
            senderId = senderId,
            senderName = senderName,
            message = message,
            createdAt = calendar.time,
            channelType = channelType,
            notificationId = id
        )
    }
}
