package com.calvinor.android.features.workflow.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Base for WorkflowListFragment; injects on first attach and serves a wrapped context.
 */
public abstract class WorkflowListFragmentBase extends BaseFragment implements h.a.c.b {
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private volatile h.a.b.c.d.g_2 componentManager;
    private boolean injected = false;

    /**
     * The wrapper doubles as the first-attach marker; later attaches skip both wrapping and
     * injection.
     */
    private void injectIfNecessary() {
        if (this.contextWrapper == null) {
            this.contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
            injectFragment();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public Context getContext() {
        // Null until the first onAttach.
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    /**
     * Lazily created once per instance under componentLock.
     */
    public final h.a.b.c.d.g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected h.a.b.c.d.g_2 createComponentManager() {
        return new h.a.b.c.d.g_2(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Inflation goes through the wrapped context.
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(bundle), this));
    }

    /**
     * The flag keeps injection to one run per instance.
     */
    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            ((WorkflowListFragmentComponent) g()).inject((WorkflowListFragment) h.a.c.d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Reattaching to a different activity fails this check.
        h.a.c.c.d(contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
