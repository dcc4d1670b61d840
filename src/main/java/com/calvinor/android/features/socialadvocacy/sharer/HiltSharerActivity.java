package com.calvinor.android.features.socialadvocacy.sharer;

import android.os.Bundle;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

/**
 * Base for SocialSharerActivity only. inject casts this to that type, so any other subclass fails
 * with a ClassCastException in its first onCreate.
 */
public abstract class HiltSharerActivity extends BaseActivity implements h.a.c.b {
  private volatile h.a.b.c.d.a component;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Returns the generated {@link h.a.b.c.d.a} component managed by this class.
   */
  public final h.a.b.c.d.a getComponent() {
    // Double-checked locking. The volatile read lets callers skip the lock once the component
    // exists, and the second check under the lock means createComponent runs at most once.
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  /**
   * Creates the generated {@link h.a.b.c.d.a} component managed by this
   * class.
   *
   * <p>To customize the component, override this method.
   */
  protected h.a.b.c.d.a createComponent() {
    return new h.a.b.c.d.a(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second call returns at once.
      injected = true;
      SocialSharerActivityInjector injector = (SocialSharerActivityInjector) g();
      h.a.c.d_2.a(this);
      injector.injectActivity((SocialSharerActivity) this);
    }
  }

  @Override
  public m0.b getDefaultViewModelProviderFactory() {
    return h.a.b.c.c.a.a(this);
  }

  @Override
  public final Object g() {
      return getComponent().g();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so the members are set before any code reached from
    // it.
    inject();
    super.onCreate(savedInstanceState);
  }
}
