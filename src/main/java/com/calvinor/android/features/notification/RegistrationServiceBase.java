package com.calvinor.android.features.notification;

import androidx.core.app.JobIntentService;

/**
 * A base implementation of {@link JobIntentService} used to handle push notification registration
 */
public abstract class RegistrationServiceBase extends JobIntentService implements dagger.hilt.internal.GeneratedComponentManager {

    /**
     * The holder of the injector
     */
    private volatile dagger.hilt.android.internal.managers.ServiceComponentManager component;

    /**
     * A lock object to synchronize on when creating the component
     */
    private final Object componentLock = new Object();

    /**
     * Whether the dependencies were already injected
     */
    private boolean injected = false;

    RegistrationServiceBase() {}

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    /**
     * Create the constainer for Dependency Injection if it doesn't already exist and return it
     */
    public final dagger.hilt.android.internal.managers.ServiceComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    protected dagger.hilt.android.internal.managers.ServiceComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
    }

    /**
     * Plain flag guard; relies on the single onCreate call per instance.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            RegistrationInjector injector = (RegistrationInjector) generatedComponent();
            injector.inject((RegistrationService) this);
        }
    }

    /**
     * Injection runs before the parent onCreate so work handling sees injected fields.
     */
    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

}
