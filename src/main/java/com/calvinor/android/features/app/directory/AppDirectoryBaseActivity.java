/*
 * Base activity that ties a Hilt activity component to the lifecycle: onCreate first runs
 * inject(), which gets the generated component from a lazily built manager and hands this activity
 * to AppDirectoryInjector.injectActivity. The manager is created once and then reused by
 * generatedComponent() and by the view-model factory lookup. Subclasses must be
 * AppDirectoryActivity, because inject() casts to it.
 */
package com.calvinor.android.features.app.directory;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class AppDirectoryBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile read skips the lock once a manager exists, and the
     * recheck inside the lock stops two racing threads from each creating one.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate so the injected fields are already set while the superclass's
        // onCreate runs.
        inject();
        super.onCreate(bundle);
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag makes any later call a no-op, so injection happens at most once per activity
        // instance.
        if (!this.injected) {
            this.injected = true;
            // The cast only succeeds if generatedComponent() returns a component that implements
            // AppDirectoryInjector.
            AppDirectoryInjector injector = (AppDirectoryInjector) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectActivity((AppDirectoryActivity) this);
        }
    }
}
