package com.calvinor.android.features.community.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class FilterFragmentBase extends BaseFragment implements h.a.c.b {
    private ContextWrapper contextWrapper;
    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The wrapper is built only once, and injection runs together with that first build. A second
     * attach reuses both.
     */
    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
            injectFragment();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    protected h.a.b.c.d.g_2 createComponentManager() {
        return new h.a.b.c.d.g_2(this);
    }

    /**
     * Returns null until onAttach has created the wrapper.
     */
    @Override
    public Context getContext() {
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    public final h.a.b.c.d.g_2 getComponentManager() {
        // Double-checked locking. The volatile field lets a second thread see a fully built
        // manager without taking the lock.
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
        initContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(bundle), this));
    }

    /**
     * The flag keeps injection to one run even when both onAttach overloads fire.
     */
    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            FilterFragmentComponent component = (FilterFragmentComponent) g();
            h.a.c.d_2.a(this);
            // This cast means only CommunityFilterPostTypeFragment may extend this base. Any other
            // subclass fails here with a ClassCastException.
            component.inject((CommunityFilterPostTypeFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A re-attach is accepted only to the same activity the existing wrapper was built from.
        h.a.c.c.d(wrapper == null || h.a.b.c.d.g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
    }
}
