/*
 * Adapts NotificationChannelManager to the NotificationView interface, so show and hide forward to
 * showChannels and hideChannels and keep no state of their own.
 */
package com.calvinor.android.features.notification.data

import com.calvinor.android.features.notification.NotificationChannelManager
import com.calvinor.android.features.notification.controller.NotificationView

class ChannelSettingsAdapter(
    private val notificationChannelManager: NotificationChannelManager
) : NotificationView {

    override fun show() {
        notificationChannelManager.showChannels()
    }

    override fun hide() {
        notificationChannelManager.hideChannels()
    }
}
