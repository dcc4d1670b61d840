package com.calvinor.android.features.workflow.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Base for WorkflowTabFragment with the same attach-time injection and context wrapping.
 */
public abstract class WorkflowTabFragmentBase extends BaseFragment implements h.a.c.b {
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private volatile h.a.b.c.d.g_2 componentManager;
    private boolean injected = false;

    /**
     * Runs the wrap and the inject only while contextWrapper is still null.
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
        // Returns null before the first attach.
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    /**
     * Double-checked lazy creation of the fragment component manager.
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
        // Views are inflated through the wrapped context.
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(bundle), this));
    }

    /**
     * Runs at most once per instance.
     */
    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            ((WorkflowTabFragmentComponent) g()).inject((WorkflowTabFragment) h.a.c.d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails if a second attach comes from a different activity.
        h.a.c.c.d(contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
