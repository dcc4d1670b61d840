/*
 * Gives the instance search filter fragment its dependency-injection setup: a component manager
 * built lazily under a lock, a wrapped context returned in place of the host context, and member
 * injection run once on the first attach. Both onAttach overloads call ensureContextWrapper, which
 * builds the wrapper and then injects, so fields are filled before later lifecycle steps. The
 * Activity overload also rejects a reattach to a different activity. Layout inflation and default
 * view-model creation go through the same component.
 */
package com.calvinor.android.features.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * This is an internal implementation class for Hilt.
 */
abstract class InstanceSearchFilterFragmentBase extends BaseFragment implements GeneratedComponentManager {

    /**
     * Null until the first attach, and getContext returns this field, so getContext yields null
     * before onAttach runs.
     */
    private ContextWrapper contextWrapper;
    /**
     * Volatile so that a manager published under componentLock is seen by threads that read it
     * without taking the lock.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Ensures that injection happens only once.
    private boolean injected = false;

    /**
     * Double-checked creation: the outer null check skips locking once the manager exists, and the
     * inner check stops a thread that waited on the lock from building a second manager.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Hook for building the manager; componentManager() calls it at most once per fragment
     * instance.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Returns the Hilt context wrapper rather than the host context.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        // The first call also builds the component manager through componentManager().
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, so view models obtained through this fragment are created
        // by Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On a repeat attach, the existing wrapper must resolve to the activity now attaching; a
        // first attach has a null wrapper and always passes.
        ContextWrapper wrapper = contextWrapper;
        boolean sameContext = true;
        if (wrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) != activity) {
            sameContext = false;
        }

        // Throws IllegalStateException when the same fragment instance is attached to a second
        // activity.
        Preconditions.checkState(
                sameContext,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        ensureContextWrapper();
    }

    /**
     * Does work only while no wrapper exists, so later attaches skip both steps. The wrapper is
     * assigned before injection, so getContext already returns it while fields are being injected.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both overloads call ensureContextWrapper, and its null check makes the second call a
        // no-op.
        ensureContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Builds a new inflater on the fragment's wrapped context.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * The flag is set before the inject call, so a re-entrant call during injection does not
     * inject again.
     */
    protected void injectFragment() {
        if (!injected) {
            injected = true;
            InstanceSearchFilterFragmentComponent component = (InstanceSearchFilterFragmentComponent) generatedComponent();
            // Hilt's unsafe cast of this fragment before injection.
            UnsafeCasts.unsafeCast(this);
            // The cast to the concrete subclass means this base works only for
            // InstanceSearchFilterFragment instances; any other subclass gets a ClassCastException
            // here.
            component.inject((InstanceSearchFilterFragment) this);
        }
    }
}
