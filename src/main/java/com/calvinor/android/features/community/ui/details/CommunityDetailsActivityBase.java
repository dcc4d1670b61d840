package com.calvinor.android.features.community.ui.details;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

/**
 * Base for CommunityDetailsActivity that builds its component lazily and injects once.
 */
public abstract class CommunityDetailsActivityBase extends BaseActivity implements h.a.c.b {
  private volatile h.a.b.c.d.a componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Double-checked lazy creation; volatile publishes the manager safely across threads.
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

  /** Injects the activity. */
  protected void inject() {
    // Guard keeps injection to a single run.
    if (!injected) {
      injected = true;
      // The cast assumes the component implements ActivityInjector.
      ActivityInjector activityInjector = ((ActivityInjector) g());
      h.a.c.d_2.a(this);
      activityInjector.injectActivity(((CommunityDetailsActivity) this));
    }
  }

  @Override
  public final Object g() {
    return getComponentManager().g();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return h.a.b.c.c.a.a(this);
  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection comes before super.onCreate so fields are ready for anything the superclass or
    // restored fragments touch.
    inject();
    super.onCreate(savedInstanceState);
  }

}
