/*
 * Base activity that connects FeedActivity to Dagger Hilt. It lazily builds a single
 * ActivityComponentManager and exposes that manager's component. It also routes default ViewModel
 * creation through Hilt's activity factory. Fields are injected in onCreate before the superclass
 * runs, so they are already set for BaseActivity.onCreate and for everything after it.
 */
package com.calvinor.android.features.community.ui.feed;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFeedActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Lazily created, see {@link #getComponentManager()}.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the volatile field is read without the lock, then checked again
    // under componentLock, so concurrent callers create only one manager.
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
   * Creates the component manager for this activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * @return the component managed by this activity.
   */
  @Override
  public final Object generatedComponent() {
    return  getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so that Hilt can supply ViewModels, falling back to the wrapped
    // factory otherwise.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects this activity before {@code super.onCreate} runs.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  /**
   * The component must implement FeedActivityInjector; if it does not, the cast throws
   * ClassCastException.
   */
  protected void inject() {
    if (!injected) {
      // The flag is set before the component call, so any repeat or re-entrant inject() does
      // nothing.
      injected = true;
      ((FeedActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }
}
