package com.calvinor.android.features.content;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

import h.a.b.c.c.a;
import h.a.b.c.d.g_2;
import h.a.c.b;
import h.a.c.c;
import h.a.c.d_2;

/**
 * Wraps the host context when the fragment attaches and injects once. getContext returns the
 * wrapper, which is null before attach.
 */
public abstract class InjectableFragment extends BaseFragment implements b {

    private ContextWrapper contextWrapper;

    private volatile g_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private void attachContextWrapper() {
        if (contextWrapper == null) {
            // Created only on the first attach, and injection follows immediately, so it happens
            // after the wrapper exists.
            contextWrapper = g_2.b(super.getContext(), this);
            injectIfNeeded();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a.b(this);
    }

    /**
     * Returns the component manager for this.
     */
    public final g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to provide a custom component
     * manager.
     */
    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ContentMembersInjector injector = (ContentMembersInjector) g();
            d_2.a(this);
            // This cast works only when the subclass is ContentDetailsFragment; any other subclass
            // throws.
            injector.injectMembers((ContentDetailsFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When a wrapper already exists, its base context must be this activity. A retained
        // fragment that is reattached elsewhere fails this check.
        c.d(
                contextWrapper == null || g_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContextWrapper();
    }
}
