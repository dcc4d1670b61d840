/*
 * Abstract Hilt service component base. A subclass must implement the push, app-indexing, base
 * service and notification injectors together with Hilt's ServiceComponent.
 */
package com.calvinor.android;

public abstract class ServiceComponentBase implements com.calvinor.android.content.FirebasePushServiceInjector,
        com.calvinor.android.features.appindexing.AppIndexingInjector,
        com.calvinor.android.features.base.ServiceInjector,
        com.calvinor.android.features.notification.NotificationDisplayInjector,
        com.calvinor.android.features.notification.PushReceptionInjector,
        com.calvinor.android.features.notification.RegistrationInjector,
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent {}
