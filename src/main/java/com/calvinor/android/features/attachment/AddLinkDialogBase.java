/*
 * Hilt plumbing for a fragment: it wraps the host context so the fragment's injection and
 * inflation go through its component, builds the component manager lazily under a lock, and
 * injects once on the first attach. Both onAttach overloads call initContext, which creates the
 * wrapper only while it is null and then runs injection, so wrapping and injection happen once per
 * instance. getContext returns that wrapper, which is null before attach.
 */
package com.calvinor.android.features.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.calvinor.android.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class AddLinkDialogBase extends BaseFragment implements GeneratedComponentManager {

    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    private void initContext() {
        if ( contextWrapper == null ) {
            // super.getContext is needed because this class's getContext returns the wrapper,
            // which is still null at this point.
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null until onAttach has run initContext.
        return contextWrapper;
    }

    @Override
    @NonNull
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so view models asked for by this fragment can be built
        // through Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        // The volatile read skips the lock once set; the inner check stops a second manager when
        // two threads race.
        if ( componentManager == null ) {
            synchronized ( lock ) {
                if ( componentManager == null ) {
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
        initContext();
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater's context is wrapped too, so views inflated by this fragment see the same
        // component.
        LayoutInflater inflater = LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(
            savedInstanceState), this));
        return inflater;
    }

    protected void inject() {
        if ( !injected ) {
            // The flag is set before the inject call, so later attaches skip injection.
            injected = true;
            ( ( CartFragmentInjector ) generatedComponent() ).inject(( DocumentListFragment ) dagger.hilt.internal.UnsafeCasts
                .unsafeCast(this));
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws when the fragment is attached again to a different activity than the one its
        // wrapper was built for; a first attach passes because the wrapper is still null.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }
}
