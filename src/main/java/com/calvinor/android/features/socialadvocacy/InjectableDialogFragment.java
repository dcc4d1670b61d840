/*
 * Base fragment that injects a SocialDashboardFragment through Hilt when it is attached, and swaps
 * the fragment's context and layout inflater for Hilt context wrappers. The first onAttach builds
 * the wrapper around the host context and triggers injection; later calls find the wrapper already
 * set and skip. The component manager is created lazily under a lock, and the injected flag limits
 * injection to one run per instance. getContext returns the wrapper, so it is null before the
 * first attach.
 */
package com.calvinor.android.features.socialadvocacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class InjectableDialogFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager 
{
    /**
     * Set on the first attach and never cleared here; it also serves as the attached marker for
     * injectIfNeeded.
     */
    private ContextWrapper context;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void injectIfNeeded() {
        // Checking context, not injected, means that when both onAttach overloads run for one
        // attach, the wrap and the injection still happen once.
        if (context == null) {
            context = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponent()
            .generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns the Hilt wrapper rather than the platform context; it is null until attached and
        // stays set afterwards.
        return context;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponent() {
        if (component == null) 
        {
            synchronized (componentLock) 
            {
                if (component == null) 
                {
                    // Double-checked under componentLock with a volatile field, so racing first
                    // calls build a single manager.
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

            DialogFragmentInjector generatedInjector = ((DialogFragmentInjector) generatedComponent());

            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);

            // The cast needs the runtime class to be a SocialDashboardFragment, or
            // ClassCastException is thrown.
            generatedInjector.inject((SocialDashboardFragment) this);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {

        // Each call wraps a new inflater, so views inflated by this fragment resolve against the
        // Hilt context.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Fails if the fragment is attached again to an activity other than the one its wrapper
        // was built from, because its fields were filled for that first host.
        dagger.hilt.internal.Preconditions.checkState(context == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        injectIfNeeded();
    }
}
