/*
 * Accepts only cloud messages whose sender equals the sender id in the default Firebase options.
 * Any other message is logged and recorded with the crash reporter, along with its sender and
 * data. Data that the push handler recognizes goes to that handler. Other data is parsed with
 * ApiPush.from and queued on PushReceptionService, and if a notification block is attached it is
 * reported as an error. On a token refresh, the refresher is started and the handler receives the
 * new token.
 */
package com.calvinor.android.content

import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.options
import com.google.firebase.messaging.RemoteMessage
import com.calvinor.android.features.notification.PushReceptionService
import com.calvinor.android.features.notification.controller.NotificationRefresher
import com.calvinor.android.features.notification.controller.PushMessageHandler
import com.calvinor.android.http.model.ApiPush
import com.calvinor.android.util.OwnerCrashReporter
import javax.inject.Inject
import timber.log.Timber

/**
 * Handles messages received from Firebase Cloud Messaging.
 */
class FirebasePushService : BaseFirebasePushService() {

    @Inject
    lateinit var notificationRegistrationDataSource: NotificationRefresher

    @Inject
    lateinit var productNotificationManager: PushMessageHandler

    /**
     * The cause, sender and payload are passed to the crash reporter together.
     */
    private fun reportError(e: Exception, from: String?, data: Map<String, String>) {
        OwnerCrashReporter.recordException(FcmPushException(e, from, data))
    }

    private fun reportNotificationError(notification: RemoteMessage.Notification, senderId: String?, data : Map<String, String>) {
        // The exception carries the notification's channel, title and body into the log and the
        // crash report; it is never thrown.
        val exception = IllegalArgumentException("Notification: - channelId: ${notification.channelId} - title: ${notification.title} - body: ${notification.body}")
        Timber.d(exception, "Push received with a Notification")
        reportError(exception, senderId, data)
    }

    /**
     * Called when a message has been received
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val from = remoteMessage.from
        val data = remoteMessage.data
        // Log data to Logcat
        Timber.d("From: [%s]", from)
        Timber.d("Message data payload: [%s]", data)

        // A null sender fails this check and is reported in the same way as a mismatched sender.
        if (from != null && from == Firebase.options.gcmSenderId) {
            if (productNotificationManager.isPushMessage(data)) {
                // A null messageId has a hashCode of 0 in Kotlin, so all messages without an id
                // share the id 0.
                productNotificationManager.onMessageReceived(remoteMessage.messageId.hashCode(), data)
            } else {
                // Reporting the notification block does not drop the message, which is still
                // queued below.
                remoteMessage.notification?.let {
                    reportNotificationError(it, from, data)
                }
                PushReceptionService.enqueue(this, ApiPush.from(data))
            }
        } else {
            val exception = IllegalArgumentException("Push received with wrong senderId: $from")
            Timber.d(exception, "Push received with wrong senderId")
            reportError(exception, from, data)
        }
    }

    /**
     * Called when the messaging token is refreshed.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Timber.d("Refreshed token")
        notificationRegistrationDataSource.start()
        productNotificationManager.onTokenRefresh(newToken)
    }
}
