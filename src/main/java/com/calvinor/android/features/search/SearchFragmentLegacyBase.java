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
 * Base for SearchFragmentLegacy with a wrapped context, a lazy component manager and one-time
 * dispatch on attach.
 */
abstract class SearchFragmentLegacyBase extends com.calvinor.android.base.BaseFragment implements b {
    private ContextWrapper baseContext;
    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * A null baseContext means first attach; the context is wrapped and inject() runs only then.
     */
    private void injectIfNecessary() {
        if (baseContext == null) {
        baseContext = h.a.b.c.d.g_2.b(super.getContext(), this);
        inject();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Null until attach, since it returns the wrapped context.
     */
    @Override
    public Context getContext() {
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a.b(this);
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
     * Unlike the other bases, this casts the component to SearchFilterCallback and calls dispatch,
     * guarded to run once.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SearchFilterCallback) g()).dispatch(
                ((SearchFragmentLegacy) d_2.a(this)));
        }
    }

    /**
     * Fails the check when reattached to a different activity than the wrapped context belongs to.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        c.d(baseContext == null || h.a.b.c.d.g_2.d(baseContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
