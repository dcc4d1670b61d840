/*
 * Connects the additional info fragment to Hilt. On the first attach it wraps the host context and
 * then injects the fragment's members once through AdditionalInfoFragmentInjector. getContext
 * returns that wrapper, so it is null until the fragment is attached, and layout inflaters are
 * also built from a wrapped context. componentManager lazily creates a single
 * FragmentComponentManager, and generatedComponent reads the component through it. The view model
 * factory is wrapped so Hilt can supply view models.
 */
package com.calvinor.android.features.info;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link AdditionalInfoFragment} that wraps its context and injects its dependencies on attach.
 */
public abstract class AdditionalInfoBaseFragment
    extends BaseFragment
    implements GeneratedComponentManager<Object> {

    /**
     * Null until the first attach, and it also marks that injection has run, because
     * injectOnAttach only proceeds while it is null.
     */
    private ContextWrapper contextWrapper;

    /**
     * Volatile so the double-checked null test in componentManager sees a fully built manager
     * created on another thread.
     */
    private volatile FragmentComponentManager componentHolder;
    private final Object componentLock = new Object();

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = createComponentManager();
                }
            }
        }
        return componentHolder;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectOnAttach();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(
            FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    private void injectOnAttach() {
        if (contextWrapper == null) {
            // Uses super.getContext for the unwrapped host context, because this class's
            // getContext would return this still-null field.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((AdditionalInfoFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.<AdditionalInfoFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Fails when the fragment is attached again to a different activity than the one its
        // wrapper came from, as with an instance kept across a recreated host.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectOnAttach();
    }

}
