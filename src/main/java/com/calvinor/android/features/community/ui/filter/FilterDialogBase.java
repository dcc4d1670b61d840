/*
 * Gives CommunityFilterNavigationFragment its Hilt wiring: on the first attach it wraps the host
 * context, then injects fields through a FilterDialogComponent taken from a lazily built
 * FragmentComponentManager. getContext returns that wrapper, and the inflater and ViewModel
 * factory are routed through the same component. The fragment must be attached before injected
 * fields or getContext are used.
 */
package com.calvinor.android.features.community.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class FilterDialogBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            // Reads super.getContext() because this class's getContext returns the wrapper, which
            // is still null at this point.
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Returns null before the first onAttach; after that it returns the wrapper, never the raw
        // host context.
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking: the unlocked read skips the lock once a manager exists, and the
        // second read inside the lock keeps two threads from each building one.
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
     * Both onAttach overloads call initContextWrapper; whichever runs first creates the wrapper
     * and injects, and the null check makes the later call do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            FilterDialogComponent component = (FilterDialogComponent) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            // Only CommunityFilterNavigationFragment may extend this base. Any other subclass throws
            // on this cast.
            component.inject((CommunityFilterNavigationFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Fails when an already attached fragment is attached to a different activity; reattaching
        // to the same activity passes and reuses the wrapper.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
    }
}
