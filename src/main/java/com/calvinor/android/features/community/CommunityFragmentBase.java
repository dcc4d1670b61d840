/*
 * Wires Hilt injection into a fragment. The first attach wraps the host context through
 * FragmentComponentManager and then injects the component into the fragment, at most once per
 * instance. The component manager is built lazily under a lock and backs generatedComponent(). The
 * wrapped context is what getContext() and the layout inflater hand out, so getContext() returns
 * null until onAttach has run.
 */
package com.calvinor.android.features.community;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvinor.android.base.BaseDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

abstract class CommunityFragmentBase extends BaseDialogFragment
        implements GeneratedComponentManager {

    private ContextWrapper contextWrapper;
    /**
     * volatile so the unlocked null check in getComponentManager sees a manager fully built by
     * another thread.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * A non-null contextWrapper marks setup as done. Both onAttach overloads call this, and the
     * null check turns whichever runs second into a no-op, so injection happens once.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the repeat null test inside the lock stops two threads that both saw
     * null from building two managers.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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

    protected void inject() {
        if (!injected) {
            injected = true;
            // The cast needs the manager's component to implement this interface; any other
            // component type fails here with ClassCastException.
            DashboardItem component = (DashboardItem) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            component.inject((ApiUserMapper) this);
        }
    }

    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater's context is wrapped as well, so views inflated for this fragment resolve
        // against the same component.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A repeat attach must come from the activity the stored wrapper was built on. Another
        // activity fails with IllegalStateException, because the wrapper would still point at the
        // old one.
        Preconditions.checkState(wrapper == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper)
                == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        initContextWrapper();
    }
}
