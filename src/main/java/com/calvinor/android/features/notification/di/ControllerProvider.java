package com.calvinor.android.features.notification.di;

import com.calvinor.android.features.notification.NotificationChannelManager;
import com.calvinor.android.features.notification.controller.NotificationView;

public final class ControllerProvider implements k.a.a {

    /**
     * Static factory that takes the view from the module and passes it through h.b.e_2.d before
     * returning it.
     */
    public static NotificationView provideChannelSettings(NotificationModule notificationModule, NotificationChannelManager notificationChannelManager) {
        NotificationView provideChannelSettings = notificationModule.provideChannelSettings(notificationChannelManager);
        h.b.e_2.d(provideChannelSettings);
        return provideChannelSettings;
    }
}
