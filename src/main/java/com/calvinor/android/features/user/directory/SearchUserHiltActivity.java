package com.calvinor.android.features.user.directory;

import android.os.Bundle;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

/**
 * Base activity that injects SearchUserActivity once, before the platform's onCreate runs.
 */
public abstract class SearchUserHiltActivity extends BaseActivity implements h.a.c.b {
  private volatile h.a.b.c.d.a componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Double-checked locking. The volatile field plus the lock ensure that only one component
   * manager is ever created, even across threads.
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

  /**
   * Callers must be SearchUserActivity instances. The cast throws for any other subclass.
   */
  protected void injectIfNecessary() {
    if (!injected) {
      // The flag is set before injecting, so a repeated call never injects twice.
      injected = true;
      SearchUserInjector injector = (SearchUserInjector) g();
      h.a.c.d_2.a(this);
      injector.injectSearchUserActivity((SearchUserActivity) this);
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
    // Injection must run before super.onCreate so that injected fields exist when base setup and
    // restored fragments use them.
    injectIfNecessary();
    super.onCreate(savedInstanceState);
  }
}
