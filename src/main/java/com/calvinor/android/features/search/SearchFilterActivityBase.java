package com.calvinor.android.features.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import h.a.c.b;

/**
 * This is an internal implementation class for Hilt.
 */
abstract class SearchFilterActivityBase extends BaseActivity implements b {

    /**
     * The field is volatile, so the double-checked lazy creation below publishes the manager
     * safely across threads.
     */
    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();

    // Ensures that injection happens only once.
    private boolean injected = false;

    public final h.a.b.c.d.a componentManager() {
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
     * Injection must happen before super.onCreate so that injected fields exist during creation.
     * The flag makes later calls do nothing.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            // The cast only works when this base is an InstanceSearchFilterActivity.
            InstanceSearchFilterActivityComponent component = (InstanceSearchFilterActivityComponent) g();
            // Hilt's unsafe cast of this activity before injection.
            h.a.c.d_2.a(this);
            component.injectInstanceSearchFilterActivity((InstanceSearchFilterActivity) this);
        }
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
