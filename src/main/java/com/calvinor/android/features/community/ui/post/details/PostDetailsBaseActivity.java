/*
 * Base activity that lazily builds one ActivityComponentManager and injects the activity once, at
 * the start of onCreate. It also routes the default view model factory through Hilt's activity
 * factory. generatedComponent always delegates to that manager. inject casts the component to
 * PostDetailsActivityInjector and the activity to PostDetailsActivity, so any subclass must be a
 * PostDetailsActivity.
 */
package com.calvinor.android.features.community.ui.post.details;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PostDetailsBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Double-checked locking: the volatile field and the private lock ensure that concurrent first
     * calls create exactly one manager.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag stops a second call, for example from a subclass, from injecting fields again.
        if (!injected) {
            injected = true;
            PostDetailsActivityInjector injector = (PostDetailsActivityInjector) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            injector.injectActivity((PostDetailsActivity) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set when superclass
        // code in onCreate runs.
        inject();
        super.onCreate(savedInstanceState);
    }
}
