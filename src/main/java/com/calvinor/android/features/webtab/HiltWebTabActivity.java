package com.calvinor.android.features.webtab;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

/**
 * Base activity that builds its component lazily and injects itself before creation.
 */
public abstract class HiltWebTabActivity extends BaseActivity implements h.a.c.b {
    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object g() {
        return componentManager().g();
    }

    // Returns the component manager this Activity uses, creating it once
    public final h.a.b.c.d.a componentManager() {
        // Double-checked locking. The volatile field makes sure threads see a component manager
        // that has been fully built.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Constructs a new component manager
    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    protected void inject() {
        // The flag makes injection run only once, even if onCreate is called again.
        if (!injected) {
            injected = true;
            // Fails with a cast exception if the component does not implement the activity
            // injector.
            WebTabActivityInjector injector = (WebTabActivityInjector) g();
            h.a.c.d_2.a(this);
            injector.injectActivity((WebTabActivity) this);
        }
    }

    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    /**
     * Injection has to happen before super.onCreate so injected fields are ready for anything the
     * base class does in onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inject the WebTabActivity instance
        inject();
        super.onCreate(savedInstanceState);
    }
}
