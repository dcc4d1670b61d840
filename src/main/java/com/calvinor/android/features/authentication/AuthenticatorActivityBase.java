package com.calvinor.android.features.authentication;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

/**
 * Hilt base activity that injects {@link AuthenticatorActivity} before it is created.
 */
public abstract class AuthenticatorActivityBase extends BaseActivity implements h.a.c.b {
    /**
     * Marked volatile so the double-checked creation in componentManager() publishes a fully built
     * object to other threads.
     */
    private volatile h.a.b.c.d.a componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that injected fields are already set when
        // base-class setup or restored fragments use them.
        inject();
        super.onCreate(savedInstanceState);
    }

    public final h.a.b.c.d.a componentManager() {
        // Double-checked locking: the manager is created at most once, even when several threads
        // call this at the same time.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager returned by {@link #componentManager()}.
     */
    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    @Override
    public final Object g() {
        // Returns the object from the component manager; inject() casts it to the injector
        // interface.
        return componentManager().g();
    }

    protected void inject() {
        // The flag makes injection happen once per instance, even if inject() is called again.
        if (!injected) {
            injected = true;
            // The cast fails if the component does not implement AuthenticatorActivityInjector.
            AuthenticatorActivityInjector injector = (AuthenticatorActivityInjector) g();
            h.a.c.d_2.a(this);
            // The cast requires that this class's only concrete subclass is AuthenticatorActivity.
            injector.injectActivity((AuthenticatorActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }
}
