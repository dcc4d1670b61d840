package com.calvinor.android.features.preferredlang;

import android.os.Bundle;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

/**
 * Injects itself through the component from g() before the superclass onCreate runs.
 */
public abstract class HiltActivityBase extends BaseActivity implements h.a.c.b {

    /** Lazily initialized in {@code getComponentManager()}. */
    private volatile h.a.b.c.d.a componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    public final h.a.b.c.d.a getComponentManager() {
        // Double-checked locking over the volatile field builds exactly one manager even when
        // first called from several threads.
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
     * Creates and returns the {@link h.a.b.c.d.a} instance for this activity.
     */
    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /** Inject the Activity BEFORE Activity.onCreate() is called. */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ActivityInjector injector = (ActivityInjector) g();
            h.a.c.d_2.a(this);
            // The cast fails with ClassCastException for any subclass other than
            // PreferredLanguageActivity.
            injector.inject((PreferredLanguageActivity) this);
        }
    }


    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so injected fields are already set when the base class
        // and restored fragments use them.
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
