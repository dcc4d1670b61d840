/*
 * Base activity that lazily creates a single ActivityComponentManager and injects the activity
 * once, before super.onCreate runs. Its default view model factory comes from Hilt's activity
 * factory. generatedComponent always asks the manager for its component. inject casts that
 * component to PostSharedCommunitiesActivityInjector and this instance to
 * PostSharedCommunitiesListActivity, so any subclass must be that activity.
 */
package com.calvinor.android.features.community.ui.post.shared;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PostSharedCommunitiesBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * The volatile field is checked once without the lock and once inside it, so threads racing on
     * the first call still end up with exactly one manager.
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
        // Setting the flag before injecting means repeated calls do nothing after the first.
        if (!injected) {
            injected = true;
            PostSharedCommunitiesActivityInjector injector = (PostSharedCommunitiesActivityInjector) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            injector.injectActivity((PostSharedCommunitiesListActivity) this);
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
        // Fields are injected before the superclass onCreate runs, so they are ready for any
        // superclass code there.
        inject();
        super.onCreate(savedInstanceState);
    }
}
