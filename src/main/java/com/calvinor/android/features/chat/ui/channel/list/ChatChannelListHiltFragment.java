package com.calvinor.android.features.chat.ui.channel.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

/**
 * Base fragment that wraps its context and injects fields once, on the first onAttach.
 */
public abstract class ChatChannelListHiltFragment extends BaseFragment implements h.a.c.b {
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  private final Object componentLock = new Object();

  private volatile h.a.b.c.d.g_2 generatedComponentManager;

  /**
   * A non-null contextWrapper marks that attach-time injection already happened, so later attaches
   * skip it.
   */
  private void injectIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
      inject();
    }
  }

  @Override
  public final Object g() {
    return getComponentManager().g();
  }

  /**
   * Returns null until onAttach has created the wrapper.
   */
  @Override
  public Context getContext() {
    return contextWrapper;
  }

  @Override
  public m0.b getDefaultViewModelProviderFactory() {
    return h.a.b.c.c.a.b(this);
  }

  // Double-checked locking so the component manager is created only once.
  public final h.a.b.c.d.g_2 getComponentManager() {
    if (generatedComponentManager == null) {
      synchronized(componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = createComponentManager();
        }
      }
    }
    return generatedComponentManager;
  }

  protected h.a.b.c.d.g_2 createComponentManager() {
    return new h.a.b.c.d.g_2(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNeeded();
  }

  /**
   * Inflaters are built from a context wrapped for this fragment.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    return LayoutInflater.from(h.a.b.c.d.g_2.c(super.onGetLayoutInflater(bundle), this));
  }

  /**
   * The injected flag guards against a second injection even if inject() is called directly.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      // The component from g() must implement ChatChannelListFragmentInjector, or this cast
      // throws.
      ChatChannelListFragmentInjector injector = (ChatChannelListFragmentInjector) g();
      h.a.c.d_2.a(this);
      injector.inject((com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment) this);
    }
  }

  /**
   * Fails if the fragment is attached again to a different activity than the one its wrapper was
   * made from.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    h.a.c.c.d(contextWrapper == null || h.a.b.c.d.g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNeeded();
  }
}
