/*
 * Gives the search filter dialog fragment the same injection setup: on the first attach it wraps
 * the host context, then injects members once through a lazily built component. getContext returns
 * that wrapper, so it is null before attach, and the Activity overload of onAttach rejects a
 * reattach to a different activity. Layout inflation and default view-model creation also go
 * through the component.
 */
package com.calvinor.android.features.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SearchFilterFragmentBase extends com.calvinor.android.base.BaseDialogFragment implements GeneratedComponentManager {
    /**
     * Holds the wrapped context and also serves as the marker that the first attach has happened.
     */
    private ContextWrapper baseContext;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The gate here is the wrapper being null, not the injected flag, so only the first attach
     * builds the wrapper and calls inject.
     */
    private void injectIfNecessary() {
        if (baseContext == null) {
        baseContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
        inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked creation under componentLock, so racing callers share a single manager.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
        synchronized (componentLock) {
            if (componentManager == null) {
            componentManager = createComponentManager();
            }
        }
        }
            return componentManager;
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * The injected flag is a second guard for direct calls; the target type of unsafeCast is taken
     * from the inject method's parameter.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SearchFilterFragmentComponent) generatedComponent()).inject(
                UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, when baseContext is null, or when the wrapper resolves to
        // the same activity; otherwise it throws IllegalStateException before injection is
        // attempted.
        Preconditions.checkState(baseContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(baseContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
