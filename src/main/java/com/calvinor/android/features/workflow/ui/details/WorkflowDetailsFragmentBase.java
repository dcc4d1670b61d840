package com.calvinor.android.features.workflow.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Base for WorkflowDetailsFragment; injects on first attach and wraps the context it hands out.
 */
public abstract class WorkflowDetailsFragmentBase extends BaseFragment implements h.a.c.b {
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private volatile h.a.b.c.d.g_2 componentManager;
    private boolean injected = false;

    /**
     * A null contextWrapper marks the first attach; later attaches neither rewrap nor reinject.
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

    /**
     * Returns null until the first onAttach has built the wrapper, not the base class's context.
     */
    @Override
    public Context getContext() {
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    /**
     * Same double-checked lazy creation as the activity base; the volatile field makes the
     * published manager visible to other threads.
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
        // The inflater is built from the wrapped context so that views inflated by this fragment
        // see it.
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(bundle), this));
    }

    /**
     * Guarded separately from the wrapper check, so a direct call after attach still injects only
     * once.
     */
    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            ((WorkflowDetailsFragmentComponent) g()).inject((WorkflowDetailsFragment) h.a.c.d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // On a repeat attach the wrapper must belong to this same activity; a different one fails
        // with the given message.
        h.a.c.c.d(contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
