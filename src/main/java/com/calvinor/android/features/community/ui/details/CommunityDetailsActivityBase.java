/*
 * Base activity that lazily creates one Hilt ActivityComponentManager per instance. It uses that
 * component to inject the CommunityDetailsActivity subclass before the superclass onCreate runs.
 * ViewModels obtained through the default factory are routed through Hilt's activity factory.
 */
package com.calvinor.android.features.community.ui.details;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class CommunityDetailsActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * This is volatile so the double-checked read in getComponentManager sees a fully built manager
   * written by another thread.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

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

  /** Injects the activity. */
  protected void inject() {
    // The flag turns repeated calls into no-ops, so fields are injected once per instance.
    if (!injected) {
      injected = true;
      ActivityInjector activityInjector = ((ActivityInjector) generatedComponent());
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      activityInjector.injectActivity(((CommunityDetailsActivity) this));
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
    // Injection runs before super.onCreate so fields are set before any superclass or
    // restored-state code reads them.
    inject();
    super.onCreate(savedInstanceState);
  }

}
