/*
 * Hilt base for a fragment whose concrete type is EmailLoginFragment. Attaching builds a context
 * wrapper around the host context and then has the fragment component, cast to ServiceInjector,
 * inject the fragment a single time. The component manager is created on first demand and backs
 * generatedComponent. getContext, the layout inflater and the default ViewModel factory all return
 * component-aware versions.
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
 * Hilt base fragment that injects {@link EmailLoginFragment} once a context is attached.
 */
public abstract class AuthenticationPreferenceBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Stays null until attach. getContext returns it directly, so callers before attach get null.
     */
    private ContextWrapper                    contextWrapper;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager            componentManager;
    private final Object                      componentManagerLock = new Object();
    private boolean                           injected             = false;

    private void attachContextWrapper() {
        if (contextWrapper == null) {
            // Reads super.getContext because the overridden getContext would return this
            // still-null field.
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Reached only when the wrapper was just built, so later attaches skip injection.
            inject();
        }
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        // Two null checks around the lock on a volatile field, so racing first callers end up with
        // one manager.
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
        // The inflater returned carries a context wrapped with this fragment, which inflated views
        // then receive.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public Context getContext() {
        return contextWrapper;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ServiceInjector injector = (ServiceInjector) generatedComponent();
            // Throws ClassCastException unless the concrete instance is EmailLoginFragment.
            injector.injectService((EmailLoginFragment) this);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Passes with no wrapper yet or on re-attachment to the same activity. A different
        // activity fails checkState with IllegalStateException and the message below.
        final boolean check = contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity;
        final String msg = "onAttach called multiple times with different Context! Hilt Fragments should not be retained.";
        dagger.hilt.internal.Preconditions.checkState(check, msg);
        // If both onAttach overloads run, the second finds the wrapper set and leaves it as is.
        attachContextWrapper();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
