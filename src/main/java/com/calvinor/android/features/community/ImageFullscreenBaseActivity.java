package com.calvinor.android.features.community;

import android.os.Bundle;

import com.calvinor.android.base.BaseActivity;

import h.a.c.b;

/**
 * Base for the gallery activity that sets up its component and injects fields before onCreate.
 */
abstract class ImageFullscreenBaseActivity extends BaseActivity
        implements b {

    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Double-checked locking; the volatile field makes the created manager visible to other
     * threads.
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
     * The flag ensures injection runs only once even if onCreate runs again on the same instance.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ImageFullscreenGalleryInjector injector =
                    (ImageFullscreenGalleryInjector) g();
            h.a.c.d_2.a(this);
            injector.injectImageFullscreenGalleryActivity((ImageFullscreenGalleryActivity) this);
        }
    }

    @Override
    public androidx.lifecycle.m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so injected fields are ready for the base class and
        // subclass.
        inject();
        super.onCreate(savedInstanceState);
    }
}
