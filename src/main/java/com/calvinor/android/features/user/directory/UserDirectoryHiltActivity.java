/*
 * Abstract activity that injects UserDirectoryActivity through Hilt at the start of onCreate.
 * injectIfNecessary gets the component from a lazily created ActivityComponentManager, casts it to
 * UserDirectoryInjector and injects this activity. The same manager answers generatedComponent,
 * and getDefaultViewModelProviderFactory hands the superclass factory to
 * DefaultViewModelFactories.
 */
package com.calvinor.android.features.user.directory;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class UserDirectoryHiltActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Double-checked locking on a volatile field: only the first caller, under componentLock,
   * creates the manager, and later callers skip the lock.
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
    // Setting the flag before injecting makes repeated calls no-ops, so injection happens at most
    // once per instance.
    if (!injected) {
      injected = true;
      // The cast throws ClassCastException when the component lacks UserDirectoryInjector.
      UserDirectoryInjector injector = (UserDirectoryInjector) generatedComponent();
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      injector.injectUserDirectoryActivity((UserDirectoryActivity) this);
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
    // Injection precedes super.onCreate so the superclass creation code can rely on the injected
    // fields.
    injectIfNecessary();
    super.onCreate(savedInstanceState);
  }
}
