package com.calvinor.android.features.content;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

import h.a.b.c.c.a;
import h.a.b.c.d.g_2;
import h.a.c.b;
import h.a.c.c;
import h.a.c.d_2;

/**
 * Wraps the fragment's context and injects it once, on first attach.
 */
abstract class InjectableFragmentBase extends BaseFragment implements b {

    // Lazily created component manager for this Fragment.
    private volatile g_2 componentManager;

    // Used to ensure thread safety for creating the component manager.
    private final Object componentLock = new Object();

    // Wrapper around the fragment's original context, created on first attach.
    private ContextWrapper baseContext;

    // Set once inject() has run.
    private boolean injected = false;


    private void initContext() {
        // Create the context wrapper for the original fragment context, if it does not yet exist.
        if (baseContext == null) {
            // The wrapper is built once and injection runs right after it, so both happen only on
            // the first attach.
            baseContext = g_2.b(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager()
            .g();
    }

    /**
     * Returns the wrapped context, which is null before the first attach.
     */
    @Override
    public Context getContext() {
        return baseContext;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a.b(
            this);
    }

    /**
     * Returns the component manager that manages this Fragment's component.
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
     * Override to supply a different component manager.
     */
    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views are inflated through an inflater tied to this fragment's wrapped context.
        return LayoutInflater.from(
            g_2
                .c(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * Injects the dependencies of this fragment once, on first attach. */
    protected void inject() {
        if (injected == false) {
            injected = true;

            WidgetLinkListFragmentInjector injectorProvider =
                (WidgetLinkListFragmentInjector) g();
            d_2.a(this);
            // The cast assumes the only subclass is WidgetLinkListFragment.
            injectorProvider.inject((WidgetLinkListFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The fragment must not be attached again to a different activity.
        ContextWrapper baseContext = this.baseContext;
        // A second attach is allowed only to the same activity the wrapper was built on; a
        // retained fragment moved to another activity fails here.
        c.d(
            baseContext == null || g_2.d(baseContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained."
        );
        initContext();
    }
}
