/*
 * Hilt-style base fragment that gives the concrete ConversationFragment a component-aware context
 * and injects it once on attach. Both onAttach overloads call createContextAndInject, which acts
 * only while componentContext is still null. getContext returns that wrapper rather than the host
 * context, so it is null until the fragment is attached. Inflated layouts and view models are also
 * routed through the Hilt component via the wrapped inflater and factory.
 */
package com.calvinor.android.features.chat.ui.channel.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class ConversationFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private boolean injected = false;

    private void createContextAndInject() {
        // The wrapper doubles as the first-attach marker: once it is set, later attach callbacks
        // neither rewrap nor inject.
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null before attach; afterwards the Hilt context wrapper, never the raw host context.
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking creates the manager once, and the volatile field lets the
        // unlocked first read see it fully built.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        createContextAndInject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Wraps the superclass inflater's context on every call, so views inflated by this
        // fragment can reach the Hilt component.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ConversationFragmentInjector injector = (ConversationFragmentInjector) generatedComponent();
            injector.injectFragment((ConversationFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Allows the first attach, when there is no wrapper yet, and a re-attach only to the same
        // activity. Any other activity fails the check, because the existing wrapper and injected
        // fields belong to the previous one.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        createContextAndInject();
    }
}
