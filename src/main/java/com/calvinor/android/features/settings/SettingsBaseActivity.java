package com.calvinor.android.features.settings;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import h.a.c.b;

/**
 * Super class for hilt activity, do not use explicitly.
 */
public abstract class SettingsBaseActivity extends BaseActivity implements b {

    private final Object componentLock = new Object();
    /**
     * Volatile for the double-checked creation in getComponentManager.
     */
    private volatile h.a.b.c.d.a componentManager;
    private boolean injected = false;

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Returns the component manager for this activity, creating it on first use.
     */
    public final h.a.b.c.d.a getComponentManager() {
        // Only the first caller inside the lock creates the manager, and all others reuse it.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /**
     * Injects the dependencies of this activity from the generated component. Runs only once,
     * before {@code super.onCreate}.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            // The component must implement SettingsActivityInjector. The cast to SettingsActivity
            // assumes this is that subclass.
            SettingsActivityInjector injector = (SettingsActivityInjector) g();
            h.a.c.d_2.a(this);
            injector.injectSettingsActivity((SettingsActivity) this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected before any onCreate logic in the base classes runs.
        inject();
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }
}
