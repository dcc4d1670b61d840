package com.calvinor.android.features.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.calvinor.android.base.BaseFragment;

import h.a.b.c.c.a;
import h.a.c.b;

/**
 * Base that injects FileExplorerFragment, which must be the subclass, when it is first attached.
 */
public abstract class LinkPickerBase extends BaseFragment implements b {

    private volatile h.a.b.c.d.g_2 componentManager;
    private final Object lock = new Object();
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    /**
     * Runs once: the wrapper is built and injected only while it is still null.
     */
    private void initContext() {
        if ( contextWrapper == null ) {
            contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
            inject();
        }
    }

    public final Object g() {
        return componentManager().g();
    }

    /**
     * Returns the wrapped context, which is null until onAttach has run.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    @NonNull
    public androidx.lifecycle.m0.b getDefaultViewModelProviderFactory() {
        return a.b(this);
    }

    /**
     * Double-checked locking; the field is volatile so other threads see a fully built manager.
     */
    public final h.a.b.c.d.g_2 componentManager() {
        if ( componentManager == null ) {
            synchronized ( lock ) {
                if ( componentManager == null ) {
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
        initContext();
    }

    /**
     * Inflates with the wrapped context so views built from it share this fragment's component.
     */
    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(
            savedInstanceState), this));
        return inflater;
    }

    /**
     * Casts this to FileExplorerFragment; any other subclass fails the cast.
     */
    protected void inject() {
        if ( !injected ) {
            injected = true;
            ( ( FileExplorerInjector ) g() ).inject(
                ( FileExplorerFragment ) h.a.c.d_2.a(this));
        }
    }

    /**
     * Fails if the fragment is attached again to another activity; a retained fragment would keep
     * the old one.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        h.a.c.c.d(wrapper == null || h.a.b.c.d.g_2.d(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }
}
