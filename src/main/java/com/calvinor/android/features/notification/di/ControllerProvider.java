package com.calvinor.android.features.notification.di;

import com.calvinor.android.features.notification.NotificationChannelManager;
import com.calvinor.android.features.notification.controller.NotificationView;

public final class ControllerProvider implements javax.inject.Provider {

    /**
     * Static factory that takes the view from the module and passes it through dagger.internal.Preconditions.checkNotNullFromProvides before
     * returning it.
     */
    public static NotificationView provideChannelSettings(NotificationModule notificationModule, NotificationChannelManager notificationChannelManager) {
        NotificationView provideChannelSettings = notificationModule.provideChannelSettings(notificationChannelManager);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideChannelSettings);
        return provideChannelSettings;
    }
}
