package com.calvinor.android.features.community.savepost;

import android.os.Bundle;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

public abstract class SavePostActivityBase extends BaseActivity implements h.a.c.b {
    private volatile h.a.b.c.d.a componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    // Lazily creates the component manager with double-checked locking.
    public final h.a.b.c.d.a getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from creating two managers.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    protected void inject() {
        // The flag makes injection happen at most once, even if inject is called again.
        if (!injected) {
            injected = true;
            SavePostActivityComponent component = (SavePostActivityComponent) g();
            h.a.c.d_2.a(this);
            component.inject((SavePostActivity) this);
        }
    }

    @Override
    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields are set before any base-class
        // setup or restored fragments use them.
        inject();
        super.onCreate(savedInstanceState);
    }
}
