package com.calvinor.android.features.user.directory;

import android.os.Bundle;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

/**
 * Base activity that injects UserProfileDetailsActivity once, before onCreate.
 */
public abstract class UserProfileDetailsHiltActivity extends BaseActivity implements h.a.c.b {
  private volatile h.a.b.c.d.a componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Double-checked locking ensures that only one component manager is ever created.
   */
  public final h.a.b.c.d.a getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected h.a.b.c.d.a createComponentManager() {
    return new h.a.b.c.d.a(this);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      // The flag is set first, so repeated calls do not inject again.
      injected = true;
      UserProfileDetailsInjector injector = (UserProfileDetailsInjector) g();
      h.a.c.d_2.a(this);
      injector.injectProfileDetails((UserProfileDetailsActivity) this);
    }
  }

  @Override
  public final Object g() {
    return getComponentManager().g();
  }

  @Override
  public m0.b getDefaultViewModelProviderFactory() {
    return h.a.b.c.c.a.a(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection precedes super.onCreate, so injected fields exist during base setup.
    injectIfNecessary();
    super.onCreate(savedInstanceState);
  }
}
