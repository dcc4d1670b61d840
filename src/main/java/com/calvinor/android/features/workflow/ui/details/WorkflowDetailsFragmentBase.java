/*
 * Hilt base for WorkflowDetailsFragment: on the first attach it wraps the host context, injects
 * the fragment's fields through WorkflowDetailsFragmentComponent, and from then on serves that
 * wrapper from getContext. Layout inflation and default ViewModel creation are also routed through
 * Hilt helpers. The component manager is built lazily, and the wrapper field doubles as the marker
 * that the attach work has run.
 */
package com.calvinor.android.features.workflow.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class WorkflowDetailsFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private final Object componentLock = new Object();
    /**
     * Null until the first attach; it is assigned only in injectIfNecessary, so a non-null value
     * means the fragment has been wrapped and injected.
     */
    private ContextWrapper contextWrapper;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private boolean injected = false;

    private void injectIfNecessary() {
        if (this.contextWrapper == null) {
            // Uses super.getContext because this class's getContext would return the still-null
            // wrapper here.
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
        // Returns null until an onAttach call has run injectIfNecessary.
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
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
        // Builds a new wrapper around the inflater on each call rather than reusing
        // contextWrapper, so views inflated here resolve through this fragment's component.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            ((WorkflowDetailsFragmentComponent) generatedComponent()).inject((WorkflowDetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A reattach must come from the activity the existing wrapper was built on: after a first
        // attach to activity A, attaching to A again passes and skips injection, while attaching
        // to a different activity B throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
