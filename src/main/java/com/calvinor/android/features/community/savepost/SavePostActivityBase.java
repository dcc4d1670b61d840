/*
 * Connects SavePostActivity to Hilt. It lazily creates one ActivityComponentManager and exposes
 * that manager's component. onCreate injects the activity through that component before the
 * superclass's onCreate runs. The default ViewModel factory is also routed through Hilt.
 */
package com.calvinor.android.features.community.savepost;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class SavePostActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    /**
     * Guards the one-time creation of componentManager; the field is volatile so other threads see
     * the finished manager.
     */
    private final Object lock = new Object();
    /**
     * Makes inject() run at most once per activity instance, even if it is called again.
     */
    private boolean injected = false;

    // Lazily creates the component manager with double-checked locking.
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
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

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // Assumes the component implements SavePostActivityComponent and that this object is a
            // SavePostActivity; either cast fails with ClassCastException otherwise.
            SavePostActivityComponent component = (SavePostActivityComponent) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            component.inject((SavePostActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass's default factory, so ViewModels this activity creates by default
        // go through Hilt's activity factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // superclass's onCreate code runs.
        inject();
        super.onCreate(savedInstanceState);
    }
}
