package com.calvinor.android.features.preferredlang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

/**
 * Injects itself once, on the first attach, through the component from g(), and hands out a
 * wrapped context in place of the host's.
 */
public abstract class HiltFragmentBase extends BaseFragment implements h.a.c.b {

    private ContextWrapper contextWrapper;

    private volatile h.a.b.c.d.g_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private void initializeComponent() {
        if (contextWrapper == null) {
            // Wrapping and injection happen together and only while contextWrapper is null, so a
            // second onAttach call neither rewraps nor injects again.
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
        // Null until onAttach has run, so calls made before attach get null instead of the host
        // context.
        return contextWrapper;
    }

    @Override
    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    /** Returns the {@link h.a.b.c.d.g_2} instance for this fragment */
    public final h.a.b.c.d.g_2 getComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked read skip the lock once the
        // manager exists, and the recheck under the lock keeps two threads from building two
        // managers.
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
        // Inflaters come from the wrapped context, so views inflated here see the same context
        // that getContext() returns.
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /** Inject the Fragment when the Fragment is ready. */
    protected void injectIfNecessary() {
        if (!injected) {
            // Set before the cast and inject calls, so if they throw, the fragment is not injected
            // again.
            injected = true;
            FragmentInjector injector = (FragmentInjector) g();
            h.a.c.d_2.a(this);
            // The cast fails with ClassCastException for any subclass other than
            // PreferredLanguagePickFragment.
            injector.injectFragment((PreferredLanguagePickFragment) this);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final ContextWrapper wrapper = contextWrapper;
        // A second attach is only accepted when it comes from the same activity the existing
        // wrapper was built from.
        h.a.c.c.d(
                wrapper == null || h.a.b.c.d.g_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponent();
    }


}
