/*
 * Gives SearchActivity a lazily created Hilt component manager and injects the activity's fields
 * exactly once, before the superclass's onCreate runs. It also routes default view model creation
 * through Hilt's activity factory.
 */
package com.calvinor.android.features.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SearchActivityBase extends com.calvinor.android.base.BaseActivity implements GeneratedComponentManager {
    /**
     * Volatile so a manager created under the lock is seen fully built by threads that read it
     * without locking.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from each creating one.
        if (componentManager == null) {
        synchronized (componentLock) {
            if (componentManager == null) {
            componentManager = createComponentManager();
            }
        }
        }
            return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectIfNecessary() {
        // The flag is set before injecting so repeated calls, for example from a subclass, do
        // nothing.
        if (!injected) {
            injected = true;
            ((SearchActivityComponent) generatedComponent()).inject(
                ((SearchActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt can build view models it knows of and fall back to
        // the default for the rest.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injects first so fields are set before the superclass's onCreate, which may restore
        // fragments that use them.
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
