/*
 * Gives the community list activity lazily built dependency injection. onCreate calls inject
 * before the superclass's onCreate. The injected flag makes inject act only once: it casts the
 * component to CommunityListInjector and passes it the activity. That component comes from an
 * ActivityComponentManager created once under componentLock, and the view-model factory returned
 * wraps the superclass's default factory.
 */
package com.calvinor.android.features.community.ui.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class CommunityListHiltActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {

    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The volatile field lets callers skip the lock once the manager exists. The second check
        // inside the lock stops two threads that both saw null from each building a manager.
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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // The cast to CommunityListActivity means a subclass of any other type fails here with
            // a ClassCastException.
            injected = true;
            ((CommunityListInjector) generatedComponent()).injectCommunityList((CommunityListActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
    }
}
