/*
 * Abstract fragment that gives SearchUserFragment Hilt injection. Attaching wraps the host context
 * through FragmentComponentManager, and that first wrap performs the single injection via
 * UserSearchFragmentInjector. Until attach, getContext returns null because it exposes only the
 * wrapper. generatedComponent draws on a lazily created FragmentComponentManager, and the layout
 * inflater and view-model factory are rebuilt around Hilt so they see this fragment's component.
 */
package com.calvinor.android.features.user.directory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class UserSearchHiltFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
  private ContextWrapper contextWrapper;

  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * The null check makes the first attach the only one that wraps and injects; later overload
   * calls are no-ops.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Double-checked locking over a volatile field creates the manager exactly once, even when first
   * calls race.
   */
  public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs after super.onAttach because the wrapper is built from super.getContext(), which needs
    // the fragment attached.
    initContextWrapper();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Every call wraps the superclass inflater anew, so views inflated here receive the
    // fragment-bound context.
    return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  protected void injectFragment() {
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless the component implements UserSearchFragmentInjector and
      // this object is a SearchUserFragment.
      UserSearchFragmentInjector injector = (UserSearchFragmentInjector) generatedComponent();
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      injector.injectUserSearchFragment((SearchUserFragment) this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Reattaching is allowed only to the activity behind the existing wrapper; a different
    // activity makes checkState throw IllegalStateException.
    dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
  }
}
