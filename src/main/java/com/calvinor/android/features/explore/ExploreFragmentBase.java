/*
 * Hilt base class for ExploreFragment that sets up dependency injection when the fragment
 * attaches. On the first attach it wraps the host context, then casts the lazily built component
 * to ExploreComponent and injects the fragment. getContext and the layout inflater both expose
 * Hilt context wrappers, and the default ViewModel factory is swapped for Hilt's fragment factory.
 * A later attach to a different activity fails a state check, because Hilt fragments must not be
 * retained.
 */
package com.calvinor.android.features.explore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class ExploreFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Null until the first attach; ensureInjected uses its being null to run injection once, and
     * getContext returns it, so getContext gives null before attach.
     */
    private ContextWrapper contextWrapper;
    /**
     * volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject() so members are injected at most once, even if a subclass or a second path
     * calls inject again.
     */
    private boolean injected = false;

    private void ensureInjected() {
        if (this.contextWrapper == null) {
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Injection runs right after the wrapper is set, so only the first onAttach injects;
            // later attaches see a non-null wrapper and skip it.
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt ViewModels requested by this fragment are created with
        // their injected dependencies.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking: the first check keeps the common path lock-free, and the second
        // check inside the lock stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable hook for supplying a different component manager, called once under the lock.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads end in ensureInjected; its null check keeps the second overload
        // from injecting again in the same attach.
        ensureInjected();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context too, so views inflated by this fragment get the Hilt
        // context rather than the raw activity.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ExploreComponent component = (ExploreComponent) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            // The cast targets the concrete ExploreFragment, so any other subclass of this base
            // would fail here with a ClassCastException.
            component.injectFragment((ExploreFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        boolean z = true;
        super.onAttach(activity);
        // The check passes when no wrapper exists yet or when the wrapper's activity is the one
        // now attaching; a second attach to a recreated activity sets z to false.
        if (!(this.contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(this.contextWrapper) == activity)) {
            z = false;
        }
        // Throws an IllegalStateException with this message when z is false, before any injection
        // can run against the wrong context.
        dagger.hilt.internal.Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureInjected();
    }
}
