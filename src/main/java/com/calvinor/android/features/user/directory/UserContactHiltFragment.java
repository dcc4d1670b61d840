package com.calvinor.android.features.user.directory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

/**
 * Base fragment that wraps its context and injects UserProfileDetailsFragment on first attach.
 */
public abstract class UserContactHiltFragment extends BaseFragment implements h.a.c.b {
  private ContextWrapper contextWrapper;

  private volatile h.a.b.c.d.g_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    // The wrapper and the injection happen only on the first attach.
    if (contextWrapper == null) {
      contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
      injectFragment();
    }
  }

  @Override
  public final Object g() {
    return getComponentManager().g();
  }

  /**
   * This returns null until onAttach has created the wrapper.
   */
  @Override
  public Context getContext() {
    return contextWrapper;
  }

  @Override
  public m0.b getDefaultViewModelProviderFactory() {
    return h.a.b.c.c.a.b(this);
  }

  /**
   * Lazily creates the manager once under the lock. The volatile field publishes it to other
   * threads.
   */
  public final h.a.b.c.d.g_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected h.a.b.c.d.g_2 createComponentManager() {
    return new h.a.b.c.d.g_2(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Views are inflated with the wrapped context instead of the raw activity context.
    return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
  }

  protected void injectFragment() {
    if (!injected) {
      // The flag is set before injection, so it runs at most once.
      injected = true;
      UserItemInjector injector = (UserItemInjector) g();
      h.a.c.d_2.a(this);
      injector.injectUserItem((UserProfileDetailsFragment) this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when the fragment is attached to a different activity than the one its wrapper holds.
    h.a.c.c.d(contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
  }
}
