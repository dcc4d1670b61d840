/*
 * Base activity that wires WebTabActivity into Hilt. It lazily creates one component manager and
 * injects the activity once through the generated component, in onCreate before the superclass
 * runs. Default ViewModel creation goes through Hilt's factory, wrapping the base activity's
 * factory.
 */
package com.calvinor.android.features.webtab;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class HiltWebTabActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile so that the double-checked creation below publishes a fully built manager to other
     * threads.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Returns the component manager this Activity uses, creating it once
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again inside the lock, because another thread may have created the
                // manager while this one waited.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Constructs a new component manager
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The generated component must implement WebTabActivityInjector, and this instance
            // must be a WebTabActivity, or the casts throw ClassCastException.
            WebTabActivityInjector injector = (WebTabActivityInjector) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectActivity((WebTabActivity) this);
        }
    }

    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inject the WebTabActivity instance
        inject();
        super.onCreate(savedInstanceState);
    }
}
