package com.calvinor.android.features.base;

import androidx.core.app.g_2;

/**
 * Builds its component lazily and injects members exactly once, before super.onCreate runs.
 */
public abstract class InjectableBase extends g_2 implements h.a.c.b {
    /**
     * Volatile so the double-checked read in getComponent sees a fully built holder.
     */
    private volatile h.a.b.c.d.h_2 componentHolder;
    private final Object lock = new Object();
    private boolean injected = false;

    InjectableBase() {
    }

    @Override
    public final Object g() {
        return this.getComponent().g();
    }

    // Creates the component holder once, using double-checked locking.
    public final h.a.b.c.d.h_2 getComponent() {
        if (this.componentHolder == null) {
            synchronized (this.lock) {
                if (this.componentHolder == null) {
                    this.componentHolder = this.createComponent();
                }
            }
        }

        return this.componentHolder;
    }

    protected h.a.b.c.d.h_2 createComponent() {
        return new h.a.b.c.d.h_2(this);
    }

    protected void injectMembers() {
        // The flag makes repeated calls a no-op; it is not guarded by the lock.
        if (!injected) {
            injected = true;
            // Assumes the component's g() result implements ServiceInjector, otherwise this cast
            // throws.
            ServiceInjector injector = (ServiceInjector) this.g();
            h.a.c.d_2.a(this);
            // Assumes this instance is an InitMobileConfigurationService; other subclasses fail on
            // this cast.
            injector.inject((InitMobileConfigurationService) this);
        }
    }

    @Override
    public void onCreate() {
        // Injection must come first so fields are set before the superclass lifecycle code runs.
        this.injectMembers();
        super.onCreate();
    }
}
