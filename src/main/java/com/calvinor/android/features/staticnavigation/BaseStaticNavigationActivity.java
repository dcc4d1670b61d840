package com.calvinor.android.features.staticnavigation;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base activity for static navigation which performs Hilt injection before onCreate.
 */
public abstract class BaseStaticNavigationActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    // region Hilt Injected
    private volatile ActivityComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets later reads skip the lock, and the
        // second null check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to change the behavior of the component manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNecessary() {
        // The flag is set before injecting so that repeated onCreate calls inject only once.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectActivity(UnsafeCasts.<StaticNavigationDocumentListActivity>unsafeCast(this));
        }
    }

    /**
     * Implementations of {@link GeneratedComponentManager} should never return null, but it is difficult to enforce
     * this because they come from generated code. This suppresses warnings related to
     * nullability, but implementors should be aware of this responsibility and watch for null
     * themselves.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    // endregion

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that injected fields are already set for
        // whatever the superclass does during creation.
        injectIfNecessary();
        super.onCreate(savedInstanceState);
    }
}
