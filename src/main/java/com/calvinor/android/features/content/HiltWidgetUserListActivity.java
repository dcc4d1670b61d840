/*
 * Sets up dependency injection for a WidgetUserListActivity subclass. A component manager is
 * created lazily on first request. Its generated component is cast to
 * WidgetUserListActivityComponent, which injects this activity during onCreate. The default view
 * model factory is wrapped through Hilt's DefaultViewModelFactories so injected view models can be
 * built.
 */
package com.calvinor.android.features.content;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class HiltWidgetUserListActivity extends BaseContentActivity
    implements GeneratedComponentManager {

    // Lazily created component manager for this activity.
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Double-checked locking: the volatile read skips the lock once the manager is set, and the
     * second null check inside the lock stops a waiting thread from replacing a manager another
     * thread just created.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager to be stored in this activity via
     * {@link #getComponentManager()}.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Injects the dependencies of this activity once; called from onCreate.
     */
    protected void inject() {
        // The flag turns repeated calls into no-ops, so each activity instance is injected at most
        // once.
        if (injected == false) {
            injected = true;
            WidgetUserListActivityComponent injectorProvider =
                (WidgetUserListActivityComponent) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            // This cast throws ClassCastException unless the concrete activity is a
            // WidgetUserListActivity.
            injectorProvider.inject((WidgetUserListActivity) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager()
            .generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
            this, super.getDefaultViewModelProviderFactory()
        );
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so injected fields are already set when the superclass's onCreate
        // runs.
        inject();
        super.onCreate(savedInstanceState);
    }
}
