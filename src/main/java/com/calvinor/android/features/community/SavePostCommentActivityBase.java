package com.calvinor.android.features.community;

import android.os.Bundle;

import com.calvinor.android.base.BaseActivity;

import h.a.c.b;

/**
 * Base for SavePostCommentActivity that injects its fields before onCreate.
 */
abstract class SavePostCommentActivityBase extends BaseActivity
        implements b {

    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Created lazily once; the lock and volatile field prevent two managers from being created.
     */
    public final h.a.b.c.d.a getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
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
     * The cast requires the subclass to be SavePostCommentActivity.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            SavePostCommentActivityInjector injector = (SavePostCommentActivityInjector)
                    g();
            h.a.c.d_2.a(this);
            injector.injectSavePostCommentActivity((SavePostCommentActivity) this);
        }
    }

    @Override
    public androidx.lifecycle.m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate so dependencies exist during creation.
        inject();
        super.onCreate(savedInstanceState);
    }
}
