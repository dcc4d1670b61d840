/*
 * Sets up injection for the search filter activity: a component manager built lazily under a lock,
 * and one member-injection pass run from onCreate before the superclass's onCreate.
 * generatedComponent builds the manager on first use. The default view-model factory is wrapped so
 * view models come from the same component.
 */
package com.calvinor.android.features.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * This is an internal implementation class for Hilt.
 */
abstract class SearchFilterActivityBase extends BaseActivity implements GeneratedComponentManager {

    /**
     * Volatile so a manager assigned inside the lock is visible to readers that skip the lock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    // Ensures that injection happens only once.
    private boolean injected = false;

    /**
     * Double-checked creation: the outer check avoids locking after the first build, and the inner
     * check prevents a second manager when two threads race.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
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

    /**
     * The flag is set before injection, so a second call, whether from onCreate or elsewhere, does
     * nothing; the cast makes any subclass other than InstanceSearchFilterActivity fail with
     * ClassCastException.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            InstanceSearchFilterActivityComponent component = (InstanceSearchFilterActivityComponent) generatedComponent();
            // Hilt's unsafe cast of this activity before injection.
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            component.inject((InstanceSearchFilterActivity) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set for anything
        // the superclass's onCreate triggers.
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
