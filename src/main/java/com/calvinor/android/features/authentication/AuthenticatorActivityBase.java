/*
 * Hilt base for an activity whose concrete type is AuthenticatorActivity. onCreate injects the
 * activity before the superclass's onCreate runs, using a lazily created activity component cast
 * to AuthenticatorActivityInjector. The default ViewModel factory is wrapped by Hilt's activity
 * factory.
 */
package com.calvinor.android.features.authentication;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

/**
 * Hilt base activity that injects {@link AuthenticatorActivity} before it is created.
 */
public abstract class AuthenticatorActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so injected fields are already set when the base
        // activity's onCreate runs.
        inject();
        super.onCreate(savedInstanceState);
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking on the volatile field creates the manager once, even when first
        // called from two threads.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager returned by {@link #componentManager()}.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // The flag makes a second inject call do nothing.
        if (!injected) {
            injected = true;
            AuthenticatorActivityInjector injector = (AuthenticatorActivityInjector) generatedComponent();
            // Throws ClassCastException unless the concrete activity is AuthenticatorActivity.
            injector.injectActivity((AuthenticatorActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
