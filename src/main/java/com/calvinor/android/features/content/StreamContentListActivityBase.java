/*
 * Injects StreamContentListActivity through its activity component, once, at the start of
 * onCreate. It also wraps the default view model factory in the dependency injection library's
 * activity factory.
 */
package com.calvinor.android.features.content;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of StreamContentListActivity: has the activity component inject it once, before BaseActivity's onCreate
 * reads the injected fields.
 */
public abstract class StreamContentListActivityBase extends BaseActivity implements GeneratedComponentManager {

    /**
     * Created with the activity itself, so it exists before onCreate asks it for the component.
     */
    private final ActivityComponentManager componentManager = new ActivityComponentManager(this);

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields are set before any onCreate up the
        // chain runs. The flag stops a repeated onCreate call on the same instance from injecting
        // twice.
        if (!injected) {
            injected = true;
            ((StreamContentListActivityInjector) generatedComponent()).inject((StreamContentListActivity) this);
        }
        super.onCreate(savedInstanceState);
    }
}
