package com.calvinor.android.features.user.directory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

/**
 * Base fragment that wraps its context and injects SearchUserFragment on first attach.
 */
public abstract class UserSearchHiltFragment extends BaseFragment implements h.a.c.b {
  private ContextWrapper contextWrapper;

  private volatile h.a.b.c.d.g_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    // Both the wrapper and the injection happen only on the first attach. Later attaches reuse the
    // existing wrapper.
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
   * This returns null before onAttach, because the wrapper is not created until then.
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
   * Lazily creates the manager once under the lock. The volatile field publishes it safely to
   * other threads.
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
    // The inflater is built over the wrapped context, so inflated views see the fragment's
    // context.
    return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(savedInstanceState), this));
  }

  protected void injectFragment() {
    if (!injected) {
      // The flag is set before the injector runs, which prevents a second injection.
      injected = true;
      UserSearchFragmentInjector injector = (UserSearchFragmentInjector) g();
      h.a.c.d_2.a(this);
      injector.injectUserSearchFragment((SearchUserFragment) this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if the fragment is reattached to a different activity than the one its wrapper was
    // built for.
    h.a.c.c.d(contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
  }
}
