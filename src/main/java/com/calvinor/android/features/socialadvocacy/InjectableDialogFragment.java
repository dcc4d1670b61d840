package com.calvinor.android.features.socialadvocacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

/**
 * Dialog base that creates its component lazily and injects fields on the first attach.
 */
public abstract class InjectableDialogFragment extends BaseFragment implements h.a.c.b 
{
    private ContextWrapper context;
    private volatile h.a.b.c.d.g_2 component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The wrapped context also marks the first attach, so injection happens once even though both
     * onAttach overloads call this.
     */
    private void injectIfNeeded() {
        if (context == null) {
            context = h.a.b.c.d.g_2.b(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object g() {
        return this.getComponent()
            .g();
    }

    @Override
    public Context getContext() {
        // Null until the first attach.
        return context;
    }

    @Override
    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    /**
     * Double-checked locking; volatile publication plus the lock make sure createComponent runs
     * only once.
     */
    public final h.a.b.c.d.g_2 getComponent() {
        if (component == null) 
        {
            synchronized (componentLock) 
            {
                if (component == null) 
                {
                    component = createComponent();
                }
            }
        }

        return component;
    }

    @NonNull
    protected h.a.b.c.d.g_2 createComponent() {
        return new h.a.b.c.d.g_2(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;

            DialogFragmentInjector generatedInjector = ((DialogFragmentInjector) g());

            h.a.c.d_2.a(this);

            // Casts this, so any subclass other than SocialDashboardFragment throws
            // ClassCastException here.
            generatedInjector.inject((SocialDashboardFragment) this);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {

        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // A second attach to a different activity fails this check.
        h.a.c.c.d(context == null || h.a.b.c.d.g_2.d(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        injectIfNeeded();
    }
}
