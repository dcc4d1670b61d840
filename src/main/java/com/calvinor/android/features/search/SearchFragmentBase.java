package com.calvinor.android.features.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import h.a.b.c.c.a;
import h.a.c.b;
import h.a.c.c;
import h.a.c.d_2;

/**
 * Base for SearchFragment that wraps its context, builds the component manager lazily and injects
 * fields once on attach.
 */
public abstract class SearchFragmentBase extends com.calvinor.android.base.BaseFragmentWithContext implements b {
    private ContextWrapper baseContext;
    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * A null baseContext marks a first attach; wrapping the context and injecting happen together
     * so later attaches do neither again.
     */
    private void injectIfNecessary() {
        if (baseContext == null) {
        baseContext = h.a.b.c.d.g_2.b(super.getContext(), this);
        inject();
        }
    }

    /**
     * Double-checked locking on the volatile field keeps creation to one manager across threads.
     */
    public final h.a.b.c.d.g_2 getComponentManager() {
        if (componentManager == null) {
        synchronized (componentLock) {
            if (componentManager == null) {
            componentManager = createComponentManager();
            }
        }
        }
            return componentManager;
    }

    protected h.a.b.c.d.g_2 createComponentManager() {
        return new h.a.b.c.d.g_2(this);
    }

    /**
     * The injected flag keeps injection to a single run even if inject() is called directly again.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SearchFragmentComponent) g()).inject(
                ((SearchFragment) d_2.a(this)));
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Returns the wrapped context, which is null until the fragment has attached.
     */
    @Override
    public Context getContext() {
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a.b(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * Asserts that any repeat attach uses the same activity as the wrapped context; a different
     * activity fails the check with the message shown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        c.d(baseContext == null || h.a.b.c.d.g_2.d(baseContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
