/*
 * Supplies NotificationView instances for injection. Each get call resolves a
 * NotificationChannelManager from its provider and passes it to the module's
 * provideChannelSettings. The static factory does the same work without a provider instance, and
 * Dagger's checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package com.calvinor.android.features.notification.di;

import com.calvinor.android.features.notification.NotificationChannelManager;
import com.calvinor.android.features.notification.controller.NotificationView;

public final class ControllerProvider implements javax.inject.Provider<NotificationView> {
    private final NotificationModule notificationModule;
    private final javax.inject.Provider<NotificationChannelManager> notificationChannelManagerProvider;

    public ControllerProvider(NotificationModule notificationModule, javax.inject.Provider<NotificationChannelManager> notificationChannelManagerProvider) {
        this.notificationModule = notificationModule;
        this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    }

    @Override
    public NotificationView get() {
        // A manager is requested on every call, so whether instances are shared depends on the
        // injected provider's scope.
        return provideChannelSettings(notificationModule, notificationChannelManagerProvider.get());
    }

    /**
     * Static factory that takes the view from the module and passes it through dagger.internal.Preconditions.checkNotNullFromProvides before
     * returning it.
     */
    public static NotificationView provideChannelSettings(NotificationModule notificationModule, NotificationChannelManager notificationChannelManager) {
        NotificationView notificationView = notificationModule.provideChannelSettings(notificationChannelManager);
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationView);
        return notificationView;
    }
}
