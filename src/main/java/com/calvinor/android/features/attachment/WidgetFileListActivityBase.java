/*
 * Hilt plumbing for an activity: fields are injected once at the start of onCreate, before the
 * superclass runs, using a component manager created lazily under a lock. The default view-model
 * factory is wrapped so view models are built through the activity's component.
 */
package com.calvinor.android.features.attachment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvinor.android.base.BaseActivity;

public abstract class WidgetFileListActivityBase extends BaseActivity
    implements dagger.hilt.internal.GeneratedComponentManager {

    private boolean injected = false;
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object lock = new Object();

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The volatile field is rechecked inside the lock, so racing first calls still produce a
        // single manager.
        if ( componentManager == null ) {
            synchronized ( lock ) {
                if ( componentManager == null ) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        // Setting the flag first makes repeated calls no-ops.
        if ( !injected ) {
            injected = true;
            ( ( WidgetFileListInjector ) generatedComponent() ).inject(
                ( WidgetFileListActivity ) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @NonNull
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so injected fields are already set while the superclass
        // creates the activity.
        inject();
        super.onCreate(savedInstanceState);
    }
}
