package com.calvinor.android.base

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * [NotificationChannelApi] over the system notification manager.
 */
class NotificationChannelHelper(context: Context) : NotificationChannelApi {

    private val notificationManager = NotificationManagerCompat.from(context.applicationContext)

    @SuppressLint("MissingPermission")
    override fun showNotification(tag: String?, id: Int, notification: Notification) {
        notificationManager.notify(tag, id, notification)
    }

    override fun cancelNotification(tag: String?, id: Int) {
        notificationManager.cancel(tag, id)
    }
}
