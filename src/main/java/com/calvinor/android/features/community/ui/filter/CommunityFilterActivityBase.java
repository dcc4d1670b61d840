package com.calvinor.android.features.community.ui.filter;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class CommunityFilterActivityBase extends BaseActivity implements h.a.c.b {
    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Double-checked locking on a volatile field, so the manager is built once even under
     * concurrent calls.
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

    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /**
     * The flag makes injection run at most once per instance.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            CommunityFilterActivityInjector injector = (CommunityFilterActivityInjector) g();
            h.a.c.d_2.a(this);
            // Only CommunityFilterActivity may extend this base. Another subclass fails with a
            // ClassCastException.
            injector.inject((CommunityFilterActivity) this);
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate so that injected fields are already set for
        // anything the superclass triggers during creation.
        injectActivity();
        super.onCreate(bundle);
    }
}
