package com.calvinor.android.features.notification;

import com.calvinor.android.common2.SystemNotification;
import com.calvinor.android.features.notification.channel.CalviNorNotification;

/**
 * Shows and cancels notifications.
 */
public interface NotificationListener {

    /**
     * Shows the given notification
     */
    void onPushNotification(CalviNorNotification notification);

    /**
     * Cancels the displayed notification matching the given one
     */
    void onNotificationGroup(SystemNotification notification);
}
