package com.calvinor.android.features.notification;

import androidx.core.app.JobIntentService;

/**
 * A base implementation of {@link JobIntentService} used to handle push notification registration
 */
public abstract class RegistrationServiceBase extends JobIntentService implements h.a.c.b {

    /**
     * The holder of the injector
     */
    private volatile h.a.b.c.d.h_2 component;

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
    public final Object g() {
        return getComponent().g();
    }

    /**
     * Create the constainer for Dependency Injection if it doesn't already exist and return it
     */
    public final h.a.b.c.d.h_2 getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    protected h.a.b.c.d.h_2 createComponentManager() {
        return new h.a.b.c.d.h_2(this);
    }

    /**
     * Plain flag guard; relies on the single onCreate call per instance.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            RegistrationInjector injector = (RegistrationInjector) g();
            h.a.c.d_2.a(this);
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
