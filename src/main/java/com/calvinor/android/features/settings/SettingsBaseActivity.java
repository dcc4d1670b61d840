package com.calvinor.android.features.settings;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Super class for hilt activity, do not use explicitly.
 */
public abstract class SettingsBaseActivity extends BaseActivity implements GeneratedComponentManager {

    private final Object componentLock = new Object();
    /**
     * Volatile for the double-checked creation in getComponentManager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns the component manager for this activity, creating it on first use.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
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
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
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
            SettingsActivityInjector injector = (SettingsActivityInjector) generatedComponent();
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
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
