package com.calvinor.android.features.webtab;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Base fragment that wraps its context and injects itself once on attach.
 */
public abstract class HiltWebTabFragment extends BaseFragment implements h.a.c.b {
    private ContextWrapper contextWrapper;
    private volatile h.a.b.c.d.g_2 fragmentComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object g() {
        return componentManager().g();
    }

    /**
     * This is null until the fragment is attached, so callers before attach get null.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    // Returns the component manager this Fragment uses, creating it once
    public final h.a.b.c.d.g_2 componentManager() {
        // Double-checked locking. The volatile field makes sure threads see a component manager
        // that has been fully built.
        if (fragmentComponentManager == null) {
            synchronized (componentLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = createComponentManager();
                }
            }
        }
        return fragmentComponentManager;
    }

    // Constructs a new component manager
    protected h.a.b.c.d.g_2 createComponentManager() {
        return new h.a.b.c.d.g_2(this);
    }

    @Override
    public void onAttach(Context context) {
        // Runs after super so the base context exists when it gets wrapped.
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater so views built from it resolve through the fragment's own component.
        return LayoutInflater.from(h.a.b.c.d.g_2.c(inflater, this));
    }

    private void injectIfNecessary() {
        // The wrapper works as the attach marker: both onAttach overloads may run, but only the
        // first one wraps and injects.
        if (contextWrapper == null) {
            contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
            inject();
        }
    }

    protected void inject() {
        if (!injected) {
            // Setting the flag before injecting stops any re-entry from injecting twice.
            injected = true;
            WebTabFragmentInjector injector = (WebTabFragmentInjector) g();
            h.a.c.d_2.a(this);
            injector.injectFragment((WebTabFragment) this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapperContext = contextWrapper;
        // Re-attaching to a different activity is rejected, because the kept wrapper would then
        // point at the old context.
        h.a.c.c.d(contextWrapperContext == null || h.a.b.c.d.g_2.d(contextWrapperContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
