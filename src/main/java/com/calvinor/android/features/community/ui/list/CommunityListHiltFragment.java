/*
 * Wires the community list fragment into dependency injection when it attaches. Either onAttach
 * overload calls ensureContextWrapper. On first use, that method wraps the superclass's context
 * and runs inject, which passes the fragment to the CommunityListFragmentInjector taken from a
 * component manager built lazily under componentLock. getContext and the layout inflater hand out
 * wrapped contexts, and the view-model factory wraps the superclass default.
 */
package com.calvinor.android.features.community.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class CommunityListHiltFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {

    /**
     * Stays null until the first attach, so getContext returns null before then. After that it is
     * kept, which is why onAttach(Activity) rejects a later attach to a different activity.
     */
    private ContextWrapper contextWrapper;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Because inject runs only when the wrapper is first created, later attaches skip both
            // steps.
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(/* fragment= */ this);
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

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
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Unlike getContext, this wraps the superclass's inflater context afresh on every call
        // instead of reusing contextWrapper.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((CommunityListFragmentInjector) generatedComponent()).inject((CommunityListFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Passes on the first attach, or when the activity found behind the stored wrapper is the
        // one now given; otherwise checkState fails with the message below.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
    }
}
