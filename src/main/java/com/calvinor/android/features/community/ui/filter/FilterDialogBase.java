package com.calvinor.android.features.community.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class FilterDialogBase extends BaseFragment implements h.a.c.b {
    private ContextWrapper contextWrapper;
    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The wrapper is built once on the first attach, and injection happens only together with that
     * build.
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
     * Null until onAttach has run.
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
        // Double-checked locking. The volatile field ensures other threads see a complete manager.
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
     * The flag means injection runs once, even though both onAttach overloads reach this method.
     */
    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            FilterDialogComponent component = (FilterDialogComponent) g();
            h.a.c.d_2.a(this);
            // Only CommunityFilterDialogFragment may extend this base. Any other subclass throws
            // on this cast.
            component.inject((CommunityFilterDialogFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A second attach is allowed only with the same activity the wrapper already holds.
        h.a.c.c.d(wrapper == null || h.a.b.c.d.g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
    }
}
