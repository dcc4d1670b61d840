/*
 * Base fragment that injects its fields through Hilt on first attach and routes its context and
 * layout inflater through Hilt's fragment context wrapper. Both onAttach overloads call
 * injectIfNeeded, which builds the wrapper around the host context and then runs inject. inject
 * obtains the generated component from a lazily created FragmentComponentManager and passes the
 * fragment to its inject method. The Activity overload also refuses reattachment to a different
 * activity.
 */
package com.calvinor.android.features.chat.ui.channel.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class ChatChannelListHiltFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Null until the first attach; getContext returns this field, so it yields null before then, and
   * once it is non-null injectIfNeeded does not repeat.
   */
  private ContextWrapper contextWrapper;

  /**
   * Guards inject separately because that method is protected and can be reached without going
   * through injectIfNeeded.
   */
  private boolean injected = false;

  private final Object componentLock = new Object();

  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager generatedComponentManager;

  private void injectIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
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

  // Double-checked locking so the component manager is created only once.
  public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
    if (generatedComponentManager == null) {
      synchronized(componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = createComponentManager();
        }
      }
    }
    return generatedComponentManager;
  }

  protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    // Each call wraps the inflater from super in a new Hilt context wrapper tied to this fragment.
    return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      // The component from generatedComponent() must implement ChatChannelListFragmentInjector, or this cast
      // throws.
      ChatChannelListFragmentInjector injector = (ChatChannelListFragmentInjector) generatedComponent();
      injector.inject((com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment) this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException when a wrapper exists whose activity differs from the one
    // attaching now; a first attach passes because the wrapper is still null.
    dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNeeded();
  }
}
