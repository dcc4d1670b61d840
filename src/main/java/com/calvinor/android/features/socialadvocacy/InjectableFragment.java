/*
 * Base fragment that injects a SelectSharerProviderFragment through Hilt on attach and replaces
 * its context and layout inflater with Hilt context wrappers. Whichever onAttach overload runs
 * first creates the wrapper from the host context and performs injection; later calls see the
 * wrapper and do nothing. The component manager is built lazily under a lock, and the injected
 * flag limits injection to a single run. Before attachment getContext returns null, because it
 * returns the wrapper.
 */
package com.calvinor.android.features.socialadvocacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseOptionsFragment;

public abstract class InjectableFragment extends BaseOptionsFragment implements dagger.hilt.internal.GeneratedComponentManager
{
    /**
     * Assigned on the first attach and not cleared here; injectIfNeeded uses it to tell whether
     * injection already ran.
     */
    private ContextWrapper context;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void injectIfNeeded() {
        // Testing context instead of injected keeps the two onAttach overloads from wrapping twice
        // during one attach.
        if (context == null) {
            context = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }
    
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                // The volatile field checked again inside the lock ensures only one manager is
                // created under concurrent first access.
                if (component == null) {
                    component = createComponent();
                }
            }
        }

        return component;
    }

    @NonNull
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;

            FragmentInjector generatedInjector = ((FragmentInjector)generatedComponent());

            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);

            // The runtime class must be a SelectSharerProviderFragment for this cast to succeed.
            generatedInjector.inject((SelectSharerProviderFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponent().generatedComponent();
    }

    @Override
    public Context getContext() 
    {
        // Returns the Hilt wrapper, or null when the fragment has not been attached yet.
        return context;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        // Wraps the inflater on every call so inflated views see the Hilt context.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Throws when the fragment is re-attached to a different activity from the one its wrapper
        // came from, since injection already used the first host.
        dagger.hilt.internal.Preconditions.checkState(context == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        injectIfNeeded();
    }
}
