/*
 * Abstract application-level Hilt component base. A subclass must implement ApplicationInjector,
 * the type InjectingApplication.onCreate casts its component to, plus three receiver injectors and
 * the retained and service builder entry points.
 */
package com.calvinor.android;

public abstract class ApplicationComponentBase implements ApplicationInjector,
        com.calvinor.android.content.ApplicationUpdatedReceiverInjector,
        com.calvinor.android.content.LocaleChangedReceiverInjector,
        com.calvinor.android.features.notification.DeleteReceiverInjector,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
