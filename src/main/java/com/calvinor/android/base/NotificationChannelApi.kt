package com.calvinor.android.base

import android.app.Notification

/**
 * Shows and cancels the app's system notifications, each known by its tag and id.
 */
interface NotificationChannelApi {

    fun showNotification(tag: String?, id: Int, notification: Notification)

    fun cancelNotification(tag: String?, id: Int)
}
