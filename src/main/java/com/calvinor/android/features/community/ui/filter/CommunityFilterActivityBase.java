/*
 * Wires Hilt injection into CommunityFilterActivity: onCreate first runs injectActivity, which
 * takes the activity's component from a lazily built ActivityComponentManager and injects fields
 * into the concrete subclass, and only then lets the superclass create itself. The same component
 * backs the ViewModel factory override, so view models requested through this activity can be
 * built by Hilt.
 */
package com.calvinor.android.features.community.ui.filter;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class CommunityFilterActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile so that the double-checked lock in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            CommunityFilterActivityInjector injector = (CommunityFilterActivityInjector) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            // Requires the running instance to be a CommunityFilterActivity; any other subclass
            // fails here with ClassCastException.
            injector.inject((CommunityFilterActivity) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection comes before super.onCreate so that injected fields are already set when the
        // superclass onCreate runs.
        injectActivity();
        super.onCreate(bundle);
    }
}
