package com.calvinor.android.features.notification;

import androidx.core.app.JobIntentService;

/**
 * A base implementation of {@link JobIntentService} used to handle incoming push notifications.
 */
abstract class PushServiceBase extends JobIntentService implements h.a.c.b {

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
     * Guarded only by a plain flag; safe because onCreate is called once per service instance.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            PushReceptionInjector injector = (PushReceptionInjector) g();
            h.a.c.d_2.a(this);
            injector.inject((PushReceptionService) this);
        }
    }

    /**
     * Dependencies are set before the parent onCreate so onHandleWork always sees them.
     */
    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

}
