/*
 * Connects SavePostFragment to Hilt. On the first onAttach it wraps the host context, and that
 * wrapping triggers a single injection through a lazily created FragmentComponentManager.
 * getContext and the layout inflater hand out wrapped contexts, so lookups and inflated views see
 * the fragment's component. A later attach to a different activity fails a state check instead of
 * injecting again.
 */
package com.calvinor.android.features.community.savepost;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class SavePostFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Stays null until the first attach; its being non-null is the sign that wrapping and
     * injection have already happened.
     */
    private ContextWrapper contextWrapper;

    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    // Wraps the context once and injects the fragment on first attach.
    private void injectIfNeeded() {
        // The null check makes wrapping and injection happen once per fragment instance, however
        // many times onAttach is called.
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns the wrapped context, not the host's; before the first attach the field is null,
        // so this returns null.
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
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
        // super.onAttach runs first so that super.getContext() inside injectIfNeeded already
        // returns the host context to wrap.
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A new wrapper is built on every call, around the inflater the superclass returns.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The cast fails with ClassCastException unless the component implements
            // SavePostFragmentComponent and this object is a SavePostFragment.
            SavePostFragmentComponent component = (SavePostFragmentComponent) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            component.inject((SavePostFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach the wrapper is null and the check passes; on later attaches the
        // activity behind the wrapper must be the one now passed in, or checkState throws
        // IllegalStateException.
        ContextWrapper contextWrapper = this.contextWrapper;
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        injectIfNeeded();
    }
}
