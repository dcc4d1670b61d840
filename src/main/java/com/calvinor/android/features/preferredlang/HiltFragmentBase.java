/*
 * Gives the pick fragment a Hilt fragment component manager and injects it on its first attach
 * through the FragmentInjector that the generated component implements. Both onAttach overloads
 * lead to initializeComponent, which wraps the host context and then injects. The non-null
 * contextWrapper marks that this has already happened. getContext and onGetLayoutInflater expose
 * Hilt-wrapped contexts, and getDefaultViewModelProviderFactory wraps the superclass factory.
 */
package com.calvinor.android.features.preferredlang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Injects itself once, on the first attach, through the component from generatedComponent(), and hands out a
 * wrapped context in place of the host's.
 */
public abstract class HiltFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {

    /**
     * Null until the first attach; once set it is never cleared, and its non-null value makes
     * later initializeComponent calls do nothing.
     */
    private ContextWrapper contextWrapper;

    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Because of the null check, whichever onAttach overload runs second finds contextWrapper set
     * and skips both the wrapping and the injection.
     */
    private void initializeComponent() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectIfNecessary();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns the wrapper, not the host context, so before the first attach this returns null.
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** Returns the {@link dagger.hilt.android.internal.managers.FragmentComponentManager} instance for this fragment */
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

    /**
     * Creates and returns the {@link dagger.hilt.android.internal.managers.FragmentComponentManager} instance for this fragment.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Each call wraps the superclass inflater's context, so views inflated through it see the
        // fragment's Hilt context.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /** Inject the Fragment when the Fragment is ready. */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            // The cast means only PreferredLanguagePickFragment may extend this base; any other
            // subclass throws ClassCastException.
            injector.injectFragment((PreferredLanguagePickFragment) this);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Example: on the first attach the wrapper is null and the check passes. On a re-attach to
        // the same activity, findActivity returns that activity, so the check passes and
        // initializeComponent does nothing. A different activity makes checkState throw with the
        // message below.
        final ContextWrapper wrapper = contextWrapper;
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponent();
    }


}
