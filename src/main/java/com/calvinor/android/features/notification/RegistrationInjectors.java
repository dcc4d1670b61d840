/*
 * Static helpers that fill RegistrationService's package-private fields. injectCoreManager stores
 * the KeyProvider as installationIdDataSource and injectStorage stores the NotificationAnalytics
 * as userDeviceRepository, each without checks.
 */
package com.calvinor.android.features.notification;

import com.calvinor.android.features.core.repository.KeyProvider;
import com.calvinor.android.features.notification.device.NotificationAnalytics;

/**
 * Sets the injected fields of a {@link RegistrationService}.
 */
public final class RegistrationInjectors {

    public static void injectCoreManager(RegistrationService instance, KeyProvider dataSource) {
        instance.installationIdDataSource = dataSource;
    }

    public static void injectStorage(RegistrationService instance, NotificationAnalytics repository) {
        instance.userDeviceRepository = repository;
    }

}
