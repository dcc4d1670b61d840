package com.calvinor.android.features.preferredlang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

/**
 * Same attach-time injection as HiltFragmentBase, but it injects through LanguageFragmentInjector.
 */
public abstract class PreferredLanguageHiltFragment extends BaseFragment implements h.a.c.b {

    private ContextWrapper contextWrapper;

    private volatile h.a.b.c.d.g_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private void initializeComponent() {
        if (contextWrapper == null) {
            // Only the first attach wraps the context and injects; after that contextWrapper is
            // non-null and this is skipped.
            contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
            injectIfNecessary();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public Context getContext() {
        // Returns null until onAttach has run.
        return contextWrapper;
    }

    @Override
    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    /** Returns the {@link h.a.b.c.d.g_2} instance for this fragment */
    public final h.a.b.c.d.g_2 getComponentManager() {
        // The volatile field and the recheck under the lock make sure only one manager is created.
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
     * Creates and returns the {@link h.a.b.c.d.g_2} instance for this fragment.
     */
    protected h.a.b.c.d.g_2 createComponentManager() {
        return new h.a.b.c.d.g_2(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /** Inject the Fragment when the Fragment is ready. */
    protected void injectIfNecessary() {
        if (!injected) {
            // The flag is set before injecting, so a failed injection is not tried again.
            injected = true;

            LanguageFragmentInjector injector = (LanguageFragmentInjector) g();
            h.a.c.d_2.a(this);
            // The cast fails with ClassCastException for any subclass other than
            // PreferredLanguageSettingsFragment.
            injector.injectFragment((PreferredLanguageSettingsFragment) this);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final ContextWrapper wrapper = contextWrapper;
        // Rejects a reattach to a different activity than the one the wrapper was built from.
        h.a.c.c.d(
                wrapper == null || h.a.b.c.d.g_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponent();
    }


}
