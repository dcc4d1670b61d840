package com.calvinor.android.features.app.directory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

/**
 * Fragment base that wraps its context and injects once on first attach.
 */
public abstract class AppDirectoryViewBase extends com.calvinor.android.base.BaseFragment implements h.a.c.b {
    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper injectedContext;
    private boolean injected = false;

    /**
     * Runs only on the first attach; later attaches keep the existing wrapped context and skip
     * injection.
     */
    private void initInjection() {
        if (this.injectedContext == null) {
            this.injectedContext = h.a.b.c.d.g_2.b(super.getContext(), this);
            inject();
        }
    }

    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Returns null until onAttach has run, because the wrapped context is only set there.
     */
    public Context getContext() {
        return this.injectedContext;
    }

    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    /**
     * Double-checked locking with a volatile field so the manager is created only once.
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

    public void onAttach(Context context) {
        super.onAttach(context);
        initInjection();
    }

    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // The inflater is built from a wrapped context, so inflated views see that context too.
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(bundle), this));
    }

    protected void inject() {
        // The flag keeps injection from running twice when both onAttach overloads fire.
        if (!this.injected) {
            this.injected = true;
            DirectoryViewInjector injector = (DirectoryViewInjector) g();
            h.a.c.d_2.a(this);
            injector.injectView((AppDirectoryViewFragment) this);
        }
    }

    public void onAttach(Activity activity) {
        boolean contextMatches = false;
        super.onAttach(activity);
        // On a reattach, the wrapped context must belong to this same activity, otherwise the
        // check below fails.
        if (this.injectedContext == null || h.a.b.c.d.g_2.d(this.injectedContext) == activity) {
            contextMatches = true;
        }
        h.a.c.c.d(contextMatches, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initInjection();
    }
}
