package com.calvinor.android.features.settings;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Super class for hilt activity, do not use explicitly.
 */
abstract class LicensesBaseActivity extends BaseActivity implements GeneratedComponentManager {

    /**
     * Dedicated lock so that creating the manager does not synchronize on the activity itself.
     */
    private final Object componentLock = new Object();
    /**
     * Volatile so the unsynchronized first check in getComponentManager sees a fully built
     * manager.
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
        // Double-checked locking: the lock is taken only while the manager is still null, so it is
        // created once.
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
            // The component returned by generatedComponent() is expected to implement LicensesActivityInjector.
            LicensesActivityInjector injector = (LicensesActivityInjector) generatedComponent();
            injector.injectLicensesActivity((LicensesActivity) this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so injected fields are set before any base-class setup
        // uses them.
        inject();
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
