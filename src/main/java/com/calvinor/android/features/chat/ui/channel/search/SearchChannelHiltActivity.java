/*
 * Base activity for the channel search screen that injects its fields through Hilt ahead of
 * superclass creation. The first onCreate triggers injectIfNeeded, which takes the lazily built
 * ActivityComponentManager, fetches its generated component and calls inject with this activity. A
 * flag kept on each instance limits injection to one attempt per object.
 */
package com.calvinor.android.features.chat.ui.channel.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class SearchChannelHiltActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
  private final Object componentLock = new Object();

  /**
   * Volatile, so the double-checked read cannot observe a partly constructed manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private boolean injected = false;

  // Double-checked locking so the component manager is created only once.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized(componentLock) {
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

  protected void injectIfNeeded() {
    if (!injected) {
      // Marked before inject runs: a nested or repeated call returns at once, and a failure during
      // inject is not retried.
      injected = true;
      // The component returned by generatedComponent() must implement SearchChannelActivityInjector, or this cast
      // throws.
      SearchChannelActivityInjector injector = (SearchChannelActivityInjector) generatedComponent();
      injector.inject((com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps the superclass factory, which remains the fallback for other
    // view models.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle bundle) {
    injectIfNeeded();
    super.onCreate(bundle);
  }
}
