package com.calvinor.android.features.community.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

/**
 * Base for CommunityDetailsFragment that creates its component and injects fields on first attach.
 */
public abstract class DetailsFragmentHiltInjected extends BaseFragment implements h.a.c.b {
  private ContextWrapper componentContext;

  private volatile h.a.b.c.d.g_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Wraps the host context once and injects immediately, so fields exist before later lifecycle
   * calls.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = h.a.b.c.d.g_2.b(super.getContext(), this);
      inject();
    }
  }

  @Override
  public final Object g() {
    return getComponentManager().g();
  }

  /**
   * Null until the fragment is attached.
   */
  @Override
  public Context getContext() {
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return h.a.b.c.c.a.b(this);
  }

  /**
   * Double-checked lazy creation; volatile makes the built manager visible to all threads.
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
    ensureComponentContext();
  }

  /**
   * Inflates views through the component context so they can be injected too.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(h.a.b.c.d.g_2.c(inflater, this));
  }

  /**
   * Flag prevents double injection when both onAttach overloads run.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      // The cast assumes the component implements DetailsFragmentInjector.
      DetailsFragmentInjector detailsFragmentInjector = (DetailsFragmentInjector) g();
      h.a.c.d_2.a(this);
      detailsFragmentInjector.injectDetailsFragment(((CommunityDetailsFragment) this));
    }
  }


  /**
   * Fails if the fragment is reattached to another activity, since componentContext would be
   * stale.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    h.a.c.c.d(
        componentContext == null || h.a.b.c.d.g_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureComponentContext();
  }


}
