/*
 * Abstract activity that injects SearchUserActivity through Hilt before creation continues.
 * onCreate calls injectIfNecessary, which gets the component from a lazily built
 * ActivityComponentManager, casts it to SearchUserInjector and injects this activity. The same
 * manager backs generatedComponent, and the view-model factory is built by Hilt around the
 * superclass factory.
 */
package com.calvinor.android.features.user.directory;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class SearchUserHiltActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * The volatile field, checked again under componentLock, ensures that concurrent first callers
   * create only one manager.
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

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void injectIfNecessary() {
    // The flag turns every call after the first into a no-op, so fields are injected at most once.
    if (!injected) {
      injected = true;
      // The cast throws ClassCastException if the component does not implement SearchUserInjector,
      // and the cast on the next call fails the same way if this object is not a
      // SearchUserActivity.
      SearchUserInjector injector = (SearchUserInjector) generatedComponent();
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      injector.injectSearchUserActivity((SearchUserActivity) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injecting before super.onCreate means the superclass creation code already sees the injected
    // fields.
    injectIfNecessary();
    super.onCreate(savedInstanceState);
  }
}
