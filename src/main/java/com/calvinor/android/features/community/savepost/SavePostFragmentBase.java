package com.calvinor.android.features.community.savepost;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

public abstract class SavePostFragmentBase extends BaseFragment implements h.a.c.b {
    private ContextWrapper contextWrapper;

    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    // Wraps the context once and injects the fragment on first attach.
    private void injectIfNeeded() {
        if (contextWrapper == null) {
            // The wrapper is created only on the first attach; a later attach reuses it and skips
            // injection.
            contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public Context getContext() {
        // This returns null until onAttach has run, because the wrapper is only set there.
        return contextWrapper;
    }

    @Override
    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    public final h.a.b.c.d.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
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
        // The base class must record the attach before the context can be wrapped from
        // super.getContext.
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater is built on the wrapped context, so views inflated by this fragment see the
        // same context that getContext returns.
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the component call, so a repeated call never injects twice.
            injected = true;
            SavePostFragmentComponent component = (SavePostFragmentComponent) g();
            h.a.c.d_2.a(this);
            component.inject((SavePostFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach must come from the same activity as the first; a different activity
        // fails the check with this message.
        h.a.c.c.d(
                contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        injectIfNeeded();
    }
}
