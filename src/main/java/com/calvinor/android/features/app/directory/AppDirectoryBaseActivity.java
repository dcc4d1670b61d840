package com.calvinor.android.features.app.directory;

import android.os.Bundle;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

/**
 * Creates the component manager lazily and injects the activity once, before super.onCreate runs.
 */
public abstract class AppDirectoryBaseActivity extends BaseActivity implements h.a.c.b {
    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Double-checked locking; the volatile field makes the manager created under the lock visible
     * to other threads.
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
    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate so injected fields are set before the base class
        // starts using them.
        inject();
        super.onCreate(bundle);
    }

    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    protected void inject() {
        // The flag makes a second call a no-op, so fields are injected only once.
        if (!this.injected) {
            this.injected = true;
            // The cast only succeeds if g() returns a component that implements
            // AppDirectoryInjector.
            AppDirectoryInjector injector = (AppDirectoryInjector) g();
            h.a.c.d_2.a(this);
            injector.injectActivity((AppDirectoryActivity) this);
        }
    }
}
