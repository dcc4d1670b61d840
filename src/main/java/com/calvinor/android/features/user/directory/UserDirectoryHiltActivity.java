package com.calvinor.android.features.user.directory;

import android.os.Bundle;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

/**
 * Base activity that injects UserDirectoryActivity once, before onCreate.
 */
public abstract class UserDirectoryHiltActivity extends BaseActivity implements h.a.c.b {
  private volatile h.a.b.c.d.a componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Double-checked locking ensures that only one component manager is created.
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
      // The flag is set first, so injection happens at most once per instance.
      injected = true;
      UserDirectoryInjector injector = (UserDirectoryInjector) g();
      h.a.c.d_2.a(this);
      injector.injectUserDirectoryActivity((UserDirectoryActivity) this);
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
    // Fields must be injected before super.onCreate uses them.
    injectIfNecessary();
    super.onCreate(savedInstanceState);
  }
}
