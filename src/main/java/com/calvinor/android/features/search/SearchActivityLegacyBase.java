/*
 * Gives SearchActivityLegacy a lazily created Hilt component manager and injects its fields
 * exactly once, before the superclass's onCreate. View model creation goes through Hilt's activity
 * factory, and the class stays package-private.
 */
package com.calvinor.android.features.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class SearchActivityLegacyBase extends com.calvinor.android.base.BaseActivity implements GeneratedComponentManager {
    /**
     * Volatile so a manager created under the lock is published fully built to threads reading it
     * without the lock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The first check avoids locking once the manager exists; the second, under the lock,
        // keeps two racing callers from each creating a manager.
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
        if (!injected) {
            // Marked before injecting, so any later call returns without injecting again.
            injected = true;
            ((SearchActivityLegacyComponent) generatedComponent()).inject(
                ((SearchActivityLegacy) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt supply view models it can build, deferring to the superclass factory
        // otherwise.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so injected fields are ready for anything restored during the
        // superclass's creation.
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
