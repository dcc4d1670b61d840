/*
 * Provides the Hilt plumbing for SettingsFragment: a lazily created FragmentComponentManager, a
 * context wrapper built on first attach, and field injection done once from that attach. Both
 * onAttach overloads call initContext, which wraps the platform context and then injects. The
 * Activity overload first checks that a repeat attach comes from the same activity. getContext
 * returns the stored wrapper, and onGetLayoutInflater builds its inflater from a fresh wrapper
 * around the parent inflater.
 */
package com.calvinor.android.features.settings;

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

/**
 * Super class for hilt fragment, do not use explicitly.
 */
public abstract class BaseHiltFragment extends BaseFragment implements GeneratedComponentManager {

    private final Object componentLock = new Object();
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    /**
     * Set only by initContext, so it is null until the fragment has been attached.
     */
    private ContextWrapper contextWrapper;
    /**
     * Guards inject so that a second call does nothing.
     */
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null before onAttach has run, because contextWrapper is assigned only in
        // initContext.
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager for this fragment, creating it on first use.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each creating one.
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
     * Creates the component manager.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the parent inflater's context in a component-aware wrapper, so views inflated
        // through it see that context and not the bare one.
        LayoutInflater inflater =
                LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
        return inflater;
    }

    private void initContext() {
        // Only the first attach wraps and injects; later attaches keep the existing wrapper, so
        // injection cannot repeat through this path.
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    /**
     * Injects the dependencies of this fragment from the generated component. Runs only once,
     * when the fragment is first attached.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            // The component from generatedComponent() must implement SettingsFragmentInjector.
            SettingsFragmentInjector injector = (SettingsFragmentInjector) generatedComponent();
            // The cast fails with a ClassCastException if a subclass is not a SettingsFragment.
            injector.injectSettingsFragment((SettingsFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = contextWrapper;
        // Passes on the first attach, when no wrapper exists yet, or when the wrapper's activity
        // is the one now attaching; a different activity fails the check with the message below.
        Preconditions.checkState(
                wrappedContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }
}
