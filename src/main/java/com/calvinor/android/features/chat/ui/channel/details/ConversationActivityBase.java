package com.calvinor.android.features.chat.ui.channel.details;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

/**
 * Base activity that obtains its component and injects itself.
 */
public abstract class ConversationActivityBase extends BaseActivity implements h.a.c.b {
    private final Object componentLock = new Object();
    private volatile h.a.b.c.d.a componentManager;
    private boolean injected = false;

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /**
     * Double-checked locking on a volatile field, so only one component manager is ever created.
     */
    public final h.a.b.c.d.a getComponentManager() {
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate, so injected fields are set before the base
        // activity starts its work.
        inject();
        super.onCreate(bundle);
    }

    protected void inject() {
        // The flag keeps injection to once.
        if (!this.injected) {
            this.injected = true;
            ConversationActivityInjector injector = (ConversationActivityInjector) g();
            h.a.c.d_2.a(this);
            injector.injectActivity((ConversationActivity) this);
        }
    }
}
