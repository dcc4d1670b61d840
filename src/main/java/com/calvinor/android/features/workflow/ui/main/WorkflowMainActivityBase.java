/*
 * Hilt base for WorkflowMainActivity: onCreate injects the activity once through
 * WorkflowMainActivityComponent before the base class runs, and default ViewModel creation goes
 * through Hilt's activity factory. The component comes from a manager that getComponentManager
 * creates lazily, so the first caller, inject path or generatedComponent, builds it.
 */
package com.calvinor.android.features.workflow.ui.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class WorkflowMainActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private final Object componentLock = new Object();
    /**
     * Volatile so a manager assigned under the lock is seen fully built by readers that skip the
     * lock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Checked outside and again inside the lock, so only one manager is created even when two
        // threads arrive together.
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

    protected void injectIfNecessary() {
        if (!this.injected) {
            // Set before inject, so later onCreate calls on the same instance skip injection.
            this.injected = true;
            ((WorkflowMainActivityComponent) generatedComponent()).inject((WorkflowMainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        // Runs before super.onCreate so injected fields can be used during the base class's
        // onCreate.
        injectIfNecessary();
        super.onCreate(bundle);
    }
}
