/*
 * Lazily builds one Hilt activity component manager per activity and uses its generated component
 * to inject the activity once, before the superclass onCreate runs. The generated component is
 * cast to ActivityInjector, so it must implement that interface. It also wraps the default view
 * model factory with Hilt's activity factory.
 */
package com.calvinor.android.features.preferredlang;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

/**
 * Injects itself through the component from generatedComponent() before the superclass onCreate runs.
 */
public abstract class HiltActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {

    /** Lazily initialized in {@code getComponentManager()}. */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    /**
     * Guards the creation of componentManager so that concurrent first calls build only one
     * manager.
     */
    private final Object componentLock = new Object();

    /**
     * Set before injection starts, so a second call to injectIfNecessary does nothing, even if the
     * first inject call threw.
     */
    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside the lock stops a racing thread from creating a second manager.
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
     * Creates and returns the {@link dagger.hilt.android.internal.managers.ActivityComponentManager} instance for this activity.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /** Inject the Activity BEFORE Activity.onCreate() is called. */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ActivityInjector injector = (ActivityInjector) generatedComponent();
            // The cast means only PreferredLanguageActivity may extend this base; any other
            // subclass throws ClassCastException here.
            injector.inject((PreferredLanguageActivity) this);
        }
    }


    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed as the delegate that Hilt's activity factory wraps.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected first so that they are already set while the superclass onCreate,
        // and anything it triggers, runs.
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
