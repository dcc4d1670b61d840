/*
 * Adds Hilt injection to SavePostCommentActivity. A lazily created ActivityComponentManager
 * provides the component, and onCreate injects before the superclass runs its own setup. A flag
 * stops a second injection into the same instance.
 */
package com.calvinor.android.features.community;

import android.os.Bundle;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class SavePostCommentActivityBase extends BaseActivity
        implements GeneratedComponentManager {

    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking on componentLock with a volatile field, so concurrent first calls
     * create only one manager.
     */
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
            // Requires the component to implement SavePostCommentActivityInjector; otherwise the
            // cast throws ClassCastException.
            SavePostCommentActivityInjector injector = (SavePostCommentActivityInjector)
                    generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectSavePostCommentActivity((SavePostCommentActivity) this);
        }
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so injected members exist before BaseActivity's onCreate runs and
        // the subclass body can use them.
        inject();
        super.onCreate(savedInstanceState);
    }
}
