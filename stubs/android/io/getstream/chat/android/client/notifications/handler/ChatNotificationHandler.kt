// Stand-in for the GetStream chat client's push notification handler: not served by any registry here.
package io.getstream.chat.android.client.notifications.handler

import android.app.NotificationChannel
import android.content.Context

open class ChatNotificationHandler(val context: Context) {
    open fun createNotificationChannel(): NotificationChannel? = null
}
