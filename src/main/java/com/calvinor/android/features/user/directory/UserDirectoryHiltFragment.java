package com.calvinor.android.features.user.directory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

/**
 * Base fragment that wraps its context and injects UserDirectoryFragment on first attach.
 */
public abstract class UserDirectoryHiltFragment extends BaseFragment implements h.a.c.b {
  private ContextWrapper contextWrapper;

  private volatile h.a.b.c.d.g_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    // The wrapper and the injection are created once. A later onAttach reuses them.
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
   * This returns null until onAttach has built the wrapper.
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
   * Lazily creates the manager once under the lock. The volatile field makes it visible to all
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
    // Inflation goes through the wrapped context, so views get the fragment's context.
    return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
  }

  protected void injectFragment() {
    if (!injected) {
      // The flag is set before injecting, which guarantees a single injection.
      injected = true;
      UserDirectoryFragmentInjector injector = (UserDirectoryFragmentInjector) g();
      h.a.c.d_2.a(this);
      injector.injectUserDirectoryFragment((UserDirectoryFragment) this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects reattachment to a different activity than the one the wrapper was made for.
    h.a.c.c.d(contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
  }
}
