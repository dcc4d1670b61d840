/*
 * Hilt base for a fragment whose concrete type is LaunchFragment. Attaching creates a context
 * wrapper around the host context, then casts the fragment component to ActivityComponentInjector
 * and injects the fragment a single time. The component manager is created on first use and shared
 * by generatedComponent. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory
 * expose Hilt-aware replacements.
 */
package com.calvinor.android.features.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Hilt base fragment that injects {@link LaunchFragment} once a context is attached.
 */
public abstract class AuthenticationFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Null before the first attach. Because getContext returns it directly, callers see null until
     * then.
     */
    private ContextWrapper                    contextWrapper;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager            componentManager;
    private final Object                      componentManagerLock = new Object();
    /**
     * Guard checked and set by inject, so that injection happens once per instance.
     */
    private boolean                           injected             = false;

    private void attachContextWrapper() {
        if (contextWrapper == null) {
            // super.getContext is used because this class's getContext returns this field, which
            // is null here.
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Only reached when the wrapper was just created, so a second attach does not inject
            // again.
            inject();
        }
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        // Double-checked locking over a volatile field creates exactly one manager under
        // concurrent first calls.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager returned by {@link #componentManager()}.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context with this fragment so inflated views receive the wrapped
        // context.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public Context getContext() {
        return contextWrapper;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ActivityComponentInjector injector = (ActivityComponentInjector) generatedComponent();
            // The cast succeeds only if the concrete instance is LaunchFragment, otherwise it
            // throws ClassCastException.
            injector.injectComponentActivity((LaunchFragment) this);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Passes when no wrapper exists yet or when the wrapper's activity is this same activity.
        // Re-attaching to another activity makes checkState throw IllegalStateException with the
        // message below.
        final boolean check = contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity;
        final String msg = "onAttach called multiple times with different Context! Hilt Fragments should not be retained.";
        dagger.hilt.internal.Preconditions.checkState(check, msg);
        attachContextWrapper();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
