/*
 * Gives SearchFragment a Hilt-wrapped context, a lazily created component manager and one-time
 * field injection on attach. Both onAttach overloads lead to injectIfNecessary. The null
 * baseContext guard means only the first attach wraps the context and injects. The layout inflater
 * is also rebuilt on a wrapped context, and view model creation goes through Hilt's fragment
 * factory.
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

public abstract class SearchFragmentBase extends com.calvinor.android.base.BaseFragment implements GeneratedComponentManager {
    /**
     * Null until the first attach; it doubles as the marker that the context has been wrapped and
     * injection has run.
     */
    private ContextWrapper baseContext;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    private void injectIfNecessary() {
        if (baseContext == null) {
        // Uses super.getContext because this class's own getContext returns baseContext, which is
        // still null here.
        baseContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
        inject();
        }
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking on a volatile field, so the manager is built once and later reads
        // skip the lock.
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

    protected void inject() {
        if (!injected) {
            // Set before injecting so a second call, including an override calling super, does not
            // inject twice.
            injected = true;
            ((SearchFragmentComponent) generatedComponent()).inject(
                ((SearchFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach, since baseContext is only set there.
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context so views inflated by this fragment can reach Hilt's
        // fragment-level bindings.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException if the fragment is attached again to a different activity
        // than its wrapped context belongs to. A first attach, with baseContext still null, always
        // passes.
        Preconditions.checkState(baseContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(baseContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
