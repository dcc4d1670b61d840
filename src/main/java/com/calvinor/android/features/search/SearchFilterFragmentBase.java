package com.calvinor.android.features.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

import h.a.b.c.c.a;
import h.a.c.b;
import h.a.c.c;
import h.a.c.d_2;

/**
 * This is an internal implementation class for Hilt.
 */
abstract class SearchFilterFragmentBase extends BaseFragment implements b {

    private ContextWrapper contextWrapper;
    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object componentLock = new Object();

    // Ensures that injection happens only once.
    private boolean injected = false;

    public final h.a.b.c.d.g_2 componentManager() {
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
     * Returns the Hilt context wrapper rather than the host context.
     */
    @Override
    public Context getContext() {
        // This returns null until onAttach has created the wrapper.
        return contextWrapper;
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a.b(this);
    }

    /**
     * The fragment can be attached again only to the same activity, and a different one fails the
     * check. Retained Hilt fragments are not supported.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper;
        boolean sameContext = true;
        if (wrapper != null && h.a.b.c.d.g_2.d(wrapper) != activity) {
            sameContext = false;
        }

        c.d(
                sameContext,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        ensureContextWrapper();
    }

    /**
     * The wrapper is created once, and the fragment is injected as soon as the context first
     * becomes available.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
            injectFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Builds a new inflater on the fragment's wrapped context.
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
    }

    protected void injectFragment() {
        if (!injected) {
            injected = true;
            // The cast only works when this base is an InstanceSearchFilterFragment.
            InstanceSearchFilterFragmentComponent component = (InstanceSearchFilterFragmentComponent) g();
            // Hilt's unsafe cast of this fragment before injection.
            d_2.a(this);
            component.injectInstanceSearchFilterFragment((InstanceSearchFilterFragment) this);
        }
    }
}
