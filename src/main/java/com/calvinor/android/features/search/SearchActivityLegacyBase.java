package com.calvinor.android.features.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import h.a.c.b;

/**
 * Base for SearchActivityLegacy with the same lazy component manager and one-time injection as the
 * non-legacy base.
 */
abstract class SearchActivityLegacyBase extends com.calvinor.android.base.BaseActivity implements b {
    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Double-checked locking on the volatile field ensures at most one manager is created even
     * under concurrent calls.
     */
    public final h.a.b.c.d.a getComponentManager() {
        if (componentManager == null) {
        synchronized (componentLock) {
            if (componentManager == null) {
            componentManager = createComponentManager();
            }
        }
        }
            return componentManager;
    }

    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /**
     * Guarded by the injected flag so fields are injected at most once per instance.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((SearchActivityLegacyComponent) g()).inject(
                ((SearchActivityLegacy) h.a.c.d_2.a(this)));
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    /**
     * Injection must precede super.onCreate so fields are ready for anything the superclass runs
     * during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
