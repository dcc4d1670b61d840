/*
 * Hilt base for WorkflowTabFragment: the first onAttach wraps the host context and injects the
 * fragment through WorkflowTabFragmentComponent, after which getContext serves that wrapper.
 * Inflated views and default ViewModels are obtained through Hilt's fragment helpers. The
 * component manager is created on first use under a lock, and a non-null wrapper field marks that
 * the attach work is done.
 */
package com.calvinor.android.features.workflow.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class WorkflowTabFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private final Object componentLock = new Object();
    /**
     * Stays null until injectIfNecessary first runs; it is not assigned anywhere else in this
     * class.
     */
    private ContextWrapper contextWrapper;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private boolean injected = false;

    private void injectIfNecessary() {
        // The null check keeps the wrapping and injection to a single run when both onAttach
        // overloads fire for one attach.
        if (this.contextWrapper == null) {
            // Reads the base class's context, since this class's getContext still returns null
            // here.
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
        // Null before the first attach completes injectIfNecessary.
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            // Only threads that saw a null manager take the lock, and the inner check ensures just
            // one of them creates it.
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
        // A new wrapper is made for every inflater request, so inflated views see this fragment's
        // component.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            ((WorkflowTabFragmentComponent) generatedComponent()).inject((WorkflowTabFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // With a wrapper already built on activity A, a later attach to A passes, while an attach
        // to any other activity throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
