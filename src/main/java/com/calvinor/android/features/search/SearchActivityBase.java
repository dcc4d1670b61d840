package com.calvinor.android.features.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import h.a.c.b;

/**
 * Base for SearchActivity that builds its component manager lazily and injects fields once before
 * the activity is created.
 */
public abstract class SearchActivityBase extends com.calvinor.android.base.BaseActivity implements b {
    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two threads from each creating a manager.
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
     * The injected flag makes repeat calls a no-op, so fields are never injected twice.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((SearchActivityComponent) g()).inject(
                ((SearchActivity) h.a.c.d_2.a(this)));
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
     * Injection runs before super.onCreate so injected fields are set before any code the
     * superclass triggers during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
