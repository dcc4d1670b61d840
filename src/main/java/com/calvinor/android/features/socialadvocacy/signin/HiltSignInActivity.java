/*
 * Base activity that injects SocialNetworkSignInActivity before it is created. onCreate runs
 * inject ahead of super.onCreate, and inject casts the object behind generatedComponent to
 * SocialNetworkSignInActivityInjector and passes this activity to it. getComponent creates the
 * ActivityComponentManager lazily, only once, under componentLock, and that manager supplies
 * generatedComponent. getDefaultViewModelProviderFactory wraps the base factory with
 * DefaultViewModelFactories.getActivityFactory.
 */
package com.calvinor.android.features.socialadvocacy.signin;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class HiltSignInActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile so the unlocked null check in getComponent sees a manager only after it is fully
   * built.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Returns the generated {@link dagger.hilt.android.internal.managers.ActivityComponentManager} component managed by this class.
   */
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        // Rechecked under the lock because another thread may have created the manager between the
        // first test and taking the lock.
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  /**
   * Creates the generated {@link dagger.hilt.android.internal.managers.ActivityComponentManager} component managed by this
   * class.
   *
   * <p>To customize the component, override this method.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      SocialNetworkSignInActivityInjector injector = (SocialNetworkSignInActivityInjector) generatedComponent();
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      injector.injectActivity((SocialNetworkSignInActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
      return getComponent().generatedComponent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }
}
