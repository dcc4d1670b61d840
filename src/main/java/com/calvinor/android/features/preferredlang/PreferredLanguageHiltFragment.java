/*
 * Gives the settings fragment a Hilt fragment component manager and injects it once, on its first
 * attach, through the LanguageFragmentInjector that the generated component implements. Either
 * onAttach overload calls initializeComponent, which wraps the host context and injects only while
 * contextWrapper is still null. The wrapped context is then returned by getContext, and inflaters
 * get their own wrapped context.
 */
package com.calvinor.android.features.preferredlang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class PreferredLanguageHiltFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {

    /**
     * Stays null until the first attach and is never reset; while non-null, initializeComponent
     * skips both wrapping and injection.
     */
    private ContextWrapper contextWrapper;

    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Flipped to true before the injector runs, so a repeated or re-entrant call cannot inject
     * twice.
     */
    private boolean injected = false;

    /**
     * Wraps the context from the superclass, meaning the host's, and only then injects, so the
     * component is reachable once fields are filled in.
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
        // Hands out the wrapper rather than the host context, so this returns null before
        // onAttach.
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** Returns the {@link dagger.hilt.android.internal.managers.FragmentComponentManager} instance for this fragment */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking over a volatile field: after the first creation, callers read the
        // manager without taking componentLock.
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
        // The wrapper is created anew on every call, around whatever context the superclass
        // inflater uses.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /** Inject the Fragment when the Fragment is ready. */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;

            LanguageFragmentInjector injector = (LanguageFragmentInjector) generatedComponent();
            // This cast requires the concrete subclass to be PreferredLanguageSettingsFragment;
            // any other subclass throws ClassCastException.
            injector.injectFragment((PreferredLanguageSettingsFragment) this);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final ContextWrapper wrapper = contextWrapper;
        // Passes on the first attach (wrapper null) or on a re-attach to the same activity, and
        // otherwise throws IllegalStateException with the message below.
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        // On a re-attach this is a no-op because contextWrapper is already set.
        initializeComponent();
    }


}
