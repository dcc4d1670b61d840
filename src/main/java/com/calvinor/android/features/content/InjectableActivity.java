/*
 * Builds one activity component manager per instance on first use and injects this activity's
 * members before the base onCreate runs. inject reads the component through generatedComponent,
 * and a flag keeps it to one run. ViewModel factories come from Hilt's activity factory, which is
 * given the superclass factory as its delegate.
 */
package com.calvinor.android.features.content;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager {

    /**
     * Declared volatile so that a thread skipping the lock sees a fully built manager once another
     * thread has published it.
     */
    private volatile ActivityComponentManager activityComponent;

    private final Object componentLock = new Object();

    private boolean injected = false;

    public final ActivityComponentManager getActivityComponent() {
        if (activityComponent == null) {
            // The second null check under the lock stops two threads that both saw null from
            // building two managers.
            synchronized (componentLock) {
                if (activityComponent == null) {
                    activityComponent = createActivityComponent();
                }
            }
        }
        return activityComponent;
    }

    protected ActivityComponentManager createActivityComponent() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // These casts require this instance to be a ContentDetailsActivity whose component is
            // a ContentDetailsActivityComponent. Any other case throws ClassCastException.
            ContentDetailsActivityComponent component = (ContentDetailsActivityComponent) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            component.inject((ContentDetailsActivity) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the injected members already exist when
        // superclass code in onCreate uses them.
        inject();
        super.onCreate(savedInstanceState);
    }
}
