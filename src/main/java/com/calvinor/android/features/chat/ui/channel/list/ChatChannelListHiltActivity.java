package com.calvinor.android.features.chat.ui.channel.list;

import android.os.Bundle;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

/**
 * Base activity that builds its component manager lazily and injects fields once, before onCreate
 * of the superclass.
 */
public abstract class ChatChannelListHiltActivity extends BaseActivity implements h.a.c.b {
  private final Object componentLock = new Object();

  private volatile h.a.b.c.d.a componentManager;

  private boolean injected = false;

  // Double-checked locking so the component manager is created only once.
  public final h.a.b.c.d.a getComponentManager() {
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable factory; called at most once, under componentLock.
   */
  protected h.a.b.c.d.a createComponentManager() {
    return new h.a.b.c.d.a(this);
  }

  /**
   * The injected flag keeps a second call from injecting again.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      // The component returned by g() must implement ChatChannelListActivityInjector, or this cast
      // throws.
      ChatChannelListActivityInjector injector = (ChatChannelListActivityInjector) g();
      h.a.c.d_2.a(this);
      // The cast only holds while ChatChannelListActivity is the subclass being created.
      injector.inject((com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity) this);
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

  /**
   * Injection runs before super.onCreate so fields are set before the superclass or restored
   * fragments use them.
   */
  @Override
  protected void onCreate(Bundle bundle) {
    injectIfNeeded();
    super.onCreate(bundle);
  }
}
