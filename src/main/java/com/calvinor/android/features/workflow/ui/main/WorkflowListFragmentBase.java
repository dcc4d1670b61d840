/*
 * Hilt integration for the workflow list screen: the attach callbacks run a one-time step that
 * wraps the host context and injects WorkflowMainFragment through WorkflowListFragmentComponent,
 * while layout inflation and default ViewModel lookups go through Hilt's fragment helpers. The
 * component manager behind generatedComponent is created lazily under a lock.
 */
package com.calvinor.android.features.workflow.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Base for WorkflowMainFragment; injects on first attach and serves a wrapped context.
 */
public abstract class WorkflowListFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Volatile so threads that skip the lock in getComponentManager see a completely constructed
     * manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private boolean injected = false;

    private void injectIfNecessary() {
        // Both onAttach overloads call here; once the wrapper field is set, a second call returns
        // without doing anything, so the wrapping and injection run once.
        if (this.contextWrapper == null) {
            // super.getContext is needed because the overridden getContext would return the null
            // field.
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // The lock is held only while the manager is unset; the repeated check inside keeps a
        // thread that waited on the lock from building another manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    protected void injectFragment() {
        if (!this.injected) {
            // The flag is set before inject runs, so if inject throws, a later call does not try
            // again.
            this.injected = true;
            ((WorkflowListFragmentComponent) generatedComponent()).inject((WorkflowMainFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Throws IllegalStateException when the fragment already holds a wrapper built on a
        // different activity; a first attach, with no wrapper yet, passes this check in every
        // case.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
