/*
 * Base fragment that lazily builds a FragmentComponentManager and, on first attach, wraps the host
 * context and injects itself. The injection goes through DetailsFragmentInjector cast to
 * CommunityDetailsFragment, so only that subclass passes the cast. The wrapped context is what
 * getContext and every inflater returned here expose. ViewModels come from Hilt's fragment
 * factory, which wraps the superclass default factory.
 */
package com.calvinor.android.features.community.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class DetailsFragmentHiltInjected extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
  private ContextWrapper componentContext;

  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void ensureComponentContext() {
    // The null check makes wrapping and injection happen once, even though both onAttach overloads
    // call this.
    if (componentContext == null) {
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null until the first attach, since the field is only set in ensureComponentContext.
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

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
    // The order matters: super.onAttach must finish so super.getContext yields the host context to
    // wrap.
    super.onAttach(context);
    ensureComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflater is rebuilt over a component context wrapper, so views created here see the
    // fragment component.
    return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void inject() {
    // Setting the flag before the cast and call means a second call is skipped even if the first
    // injection threw.
    if (!injected) {
      injected = true;
      DetailsFragmentInjector detailsFragmentInjector = (DetailsFragmentInjector) generatedComponent();
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      detailsFragmentInjector.injectDetailsFragment(((CommunityDetailsFragment) this));
    }
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // If a context was already wrapped, its activity must be this same activity, otherwise
    // checkState throws with the message below.
    dagger.hilt.internal.Preconditions.checkState(
        componentContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureComponentContext();
  }


}
