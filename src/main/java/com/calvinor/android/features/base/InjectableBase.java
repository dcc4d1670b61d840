/*
 * Base class for a JobIntentService that gets its dependencies from a Hilt
 * ServiceComponentManager. The manager is created lazily on the first call to getComponent or
 * generatedComponent. onCreate runs member injection once, before JobIntentService's own onCreate.
 */
package com.calvinor.android.features.base;

import androidx.core.app.JobIntentService;

public abstract class InjectableBase extends JobIntentService implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile so that a thread reading a non-null holder outside the lock also sees it fully
     * constructed.
     */
    private volatile dagger.hilt.android.internal.managers.ServiceComponentManager componentHolder;
    private final Object lock = new Object();
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    InjectableBase() {
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponent().generatedComponent();
    }

    // Creates the component holder once, using double-checked locking.
    public final dagger.hilt.android.internal.managers.ServiceComponentManager getComponent() {
        if (this.componentHolder == null) {
            synchronized (this.lock) {
                if (this.componentHolder == null) {
                    this.componentHolder = this.createComponent();
                }
            }
        }

        return this.componentHolder;
    }

    protected dagger.hilt.android.internal.managers.ServiceComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
    }

    protected void injectMembers() {
        // The flag limits injection to the first call on each instance; later calls do nothing.
        if (!injected) {
            injected = true;
            // Assumes the component's generatedComponent() result implements ServiceInjector, otherwise this cast
            // throws.
            ServiceInjector injector = (ServiceInjector) this.generatedComponent();
            injector.inject((InitMobileConfigurationService) this);
        }
    }

    @Override
    public void onCreate() {
        // Injection runs first so the injected fields are set before the superclass onCreate runs.
        this.injectMembers();
        super.onCreate();
    }
}
