/*
 * Hilt-style base activity that lazily obtains its activity component and injects the concrete
 * ConversationActivity once, before the superclass onCreate runs. A lock and a volatile field
 * ensure only one component manager is ever created per instance. An injected flag keeps repeat
 * inject calls from running injection again. The default ViewModel factory is routed through the
 * Hilt activity factory, which falls back to the superclass factory.
 */
package com.calvinor.android.features.chat.ui.channel.details;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class ConversationActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private final Object componentLock = new Object();
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * The second null check inside the lock catches a manager created by another thread between
     * the first check and acquiring the lock.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The order matters: fields must be injected before super.onCreate, or the superclass's
        // creation logic would run with them still unset.
        inject();
        super.onCreate(bundle);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            // The casts throw ClassCastException unless the generated component implements
            // ConversationActivityInjector and this instance is a ConversationActivity.
            ConversationActivityInjector injector = (ConversationActivityInjector) generatedComponent();
            injector.injectActivity((ConversationActivity) this);
        }
    }
}
