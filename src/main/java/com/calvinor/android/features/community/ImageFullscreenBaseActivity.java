/*
 * Gives the gallery activity Hilt injection. A lazily built ActivityComponentManager supplies the
 * component, and onCreate injects into the activity before any superclass setup runs. The injected
 * flag keeps injection to one pass per instance.
 */
package com.calvinor.android.features.community;

import android.os.Bundle;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class ImageFullscreenBaseActivity extends BaseActivity
        implements GeneratedComponentManager {

    /**
     * volatile so the unlocked check in getComponentManager sees a manager fully built on another
     * thread.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // Fails with ClassCastException if the manager's component does not implement
            // ImageFullscreenGalleryInjector.
            ImageFullscreenGalleryInjector injector =
                    (ImageFullscreenGalleryInjector) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectImageFullscreenGalleryActivity((ImageFullscreenGalleryActivity) this);
        }
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injecting before super.onCreate means the subclass's fields are set before its own
        // onCreate body uses them, such as the image loader passed to the adapter.
        inject();
        super.onCreate(savedInstanceState);
    }
}
