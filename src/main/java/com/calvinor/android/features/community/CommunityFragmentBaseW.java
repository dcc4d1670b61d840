package com.calvinor.android.features.community;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvinor.android.base.BaseDialogFragment;

import h.a.b.c.c.a;
import h.a.c.b;
import h.a.c.c;

/**
 * Same attach-time setup as the other community fragment bases, injecting
 * PostTypeSelectorFragment.
 */
abstract class CommunityFragmentBaseW extends BaseDialogFragment
        implements b {

    private ContextWrapper contextWrapper;
    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Created once on first attach; injection is bound to this first creation.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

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
     * The cast requires the concrete subclass to be PostTypeSelectorFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            PostTypeSelectorComponent component = (PostTypeSelectorComponent) g();
            h.a.c.d_2.a(this);
            component.inject((PostTypeSelectorFragment) this);
        }
    }

    /**
     * Returns the wrapped context, which is null before attach.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.m0.b getDefaultViewModelProviderFactory() {
        return a.b(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(h.a.b.c.d.g_2.c(inflater, this));
    }

    /**
     * A second attach must use the same activity as the wrapped context, or the check fails.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        c.d(wrapper == null
                        || h.a.b.c.d.g_2.d(wrapper)
                == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        initContextWrapper();
    }
}
