package com.calvinor.android.features.notification

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.calvinor.android.features.notification.channel.ChannelGroup
import com.calvinor.android.features.notification.channel.ChannelState
import com.calvinor.android.features.notification.channel.ChannelType

/**
 * The app's Android notification channels, one per [ChannelType] in its [ChannelGroup]. Whether the
 * user turned a channel on is kept in the preferences under the type's prefsKey (on by default); a
 * channel turned off is created muted.
 *
 * Its callers (ChannelSettingsAdapter, through NotificationView) call [showChannels] when a session
 * is wiped and [hideChannels] once a session is checked or signed in: the first removes the
 * channels, the second (re)creates them for the signed-in user.
 */
class NotificationChannelManager(
    private val context: Context,
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
) {

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun getChannelState(type: ChannelType): ChannelState =
        ChannelState(type, preferences.getBoolean(type.prefsKey, true))

    fun saveChannelState(state: ChannelState) {
        preferences.edit().putBoolean(state.type.prefsKey, state.enabled).apply()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel's importance can't be lowered once created: it is created again.
            notificationManager.deleteNotificationChannel(state.type.id)
            notificationManager.createNotificationChannel(state.type.createNotificationChannel(context, state.enabled))
        }
    }

    fun showChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelType.allChannels.forEach { notificationManager.deleteNotificationChannel(it.id) }
            ChannelGroup.values().forEach { notificationManager.deleteNotificationChannelGroup(it.channelId) }
        }
    }

    fun hideChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannelGroups(ChannelGroup.values().map { it.createChannelGroup(context) })
            notificationManager.createNotificationChannels(
                ChannelType.allChannels.map { it.createNotificationChannel(context, getChannelState(it).enabled) }
            )
        }
    }
}
