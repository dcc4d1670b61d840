package com.calvinor.android.features.attachment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvinor.android.base.BaseActivity;

import h.a.c.b;

/**
 * Base for MediaPickerActivity: injects it once, before creation.
 */
public abstract class MediaPickerActivityBase extends BaseActivity implements b {

    private volatile h.a.b.c.d.a componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    public final Object g() {
        return componentManager().g();
    }

    /**
     * Double-checked locking; the field is volatile so other threads see a fully built manager.
     */
    public final h.a.b.c.d.a componentManager() {
        if ( componentManager == null ) {
            synchronized ( lock ) {
                if ( componentManager == null ) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /**
     * Casts this to MediaPickerActivity; the flag keeps it from injecting twice.
     */
    protected void inject() {
        if ( !injected ) {
            injected = true;
            ( ( MediaPickerInjector ) g() ).inject(
                ( MediaPickerActivity ) h.a.c.d_2.a(this));
        }
    }

    @NonNull
    @Override
    public androidx.lifecycle.m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the fields are set when restored fragments use
        // them.
        inject();
        super.onCreate(savedInstanceState);
    }
}
