package com.calvinor.android.features.settings;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Super class for hilt activity, do not use explicitly.
 */
abstract class NotificationSettingsBaseActivity extends BaseActivity implements GeneratedComponentManager {

    private final Object componentLock = new Object();
    /**
     * Volatile so the double-checked creation in getComponentManager publishes one fully built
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
        // The lock is taken only until the first manager exists, and later calls return it
        // directly.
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
        // Guards against a second injection if inject is called again.
        if (!injected) {
            injected = true;
            // The component from generatedComponent() must implement NotificationSettingsActivityInjector, or this
            // cast throws.
            NotificationSettingsActivityInjector injector = (NotificationSettingsActivityInjector) generatedComponent();
            injector.injectNotificationSettingsActivity((NotificationSettingsActivity) this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so notificationService is set before the subclass
        // onCreate reads it.
        inject();
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
