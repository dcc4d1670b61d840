package com.calvinor.android.features.chat.ui.channel.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Base fragment that wraps its context and injects itself on attach.
 */
public abstract class ConversationFragmentBase extends BaseFragment implements h.a.c.b {
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    private volatile h.a.b.c.d.g_2 componentManager;
    private boolean injected = false;

    private void createContextAndInject() {
        // Wrapping and injection happen only on the first attach.
        if (this.componentContext == null) {
            this.componentContext = h.a.b.c.d.g_2.b(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Returns null until onAttach has created the wrapped context.
     */
    @Override
    public Context getContext() {
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.b(this);
    }

    protected h.a.b.c.d.g_2 createComponentManager() {
        return new h.a.b.c.d.g_2(this);
    }

    /**
     * Double-checked locking on a volatile field, so only one component manager is ever created.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        createContextAndInject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(bundle), this));
    }

    protected void inject() {
        // The flag keeps injection to once.
        if (!this.injected) {
            this.injected = true;
            ConversationFragmentInjector injector = (ConversationFragmentInjector) g();
            h.a.c.d_2.a(this);
            injector.injectFragment((ConversationFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A second attach to a different activity fails the check.
        h.a.c.c.d(contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        createContextAndInject();
    }
}
