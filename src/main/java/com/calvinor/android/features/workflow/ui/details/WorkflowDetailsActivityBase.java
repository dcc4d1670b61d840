/*
 * Hilt base for WorkflowDetailsActivity: it injects the activity's fields once at the start of
 * onCreate through WorkflowDetailsActivityComponent, and sends default ViewModel creation through
 * Hilt's activity factory. Both injectIfNecessary and generatedComponent reach the component
 * through getComponentManager, which builds the manager on first use.
 */
package com.calvinor.android.features.workflow.ui.details;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class WorkflowDetailsActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private final Object componentLock = new Object();
    /**
     * Volatile so the unlocked null check in getComponentManager sees a fully built manager
     * published by another thread.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only while the manager is unset, and the inner
        // check stops a thread that waited on the lock from creating a second one.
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
            this.injected = true;
            ((WorkflowDetailsActivityComponent) generatedComponent()).inject((WorkflowDetailsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        // Injection comes before super.onCreate so the fields are already set while
        // BaseActivity.onCreate and anything it starts run.
        injectIfNecessary();
        super.onCreate(bundle);
    }
}
