/*
 * Base activity that gets a Hilt activity component and uses it to fill in the dependencies of a
 * SocialDashboardActivity before onCreate continues. The component manager is created lazily, once
 * per instance, and the injected flag lets injection run at most once. ViewModels requested
 * through the default factory come from Hilt's activity factory, which wraps the platform default.
 */
package com.calvinor.android.features.socialadvocacy;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class InjectableActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager
{
    /**
     * Volatile field with double-checked locking on componentLock, so concurrent first calls
     * create only one manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }

        return component;
    }

    @NonNull
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag is set before injecting, so a repeat call returns at once.
        if (!injected) {
            injected = true;

            ActivityInjector generatedInjector = (ActivityInjector) generatedComponent();

            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);

            // The cast needs the runtime class to be a SocialDashboardActivity; any other subclass
            // throws ClassCastException here.
            generatedInjector.inject((SocialDashboardActivity) this);
        }
    }

    @Override
    public final Object generatedComponent() {

        return getComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that fields are set before the base creation
        // code runs.
        inject();
        super.onCreate(savedInstanceState);
    }
}
