/*
 * Base fragment that wraps its context in a Hilt component context on first attach and injects
 * itself at that moment. Injection goes through the FragmentInjector obtained from a lazily
 * created FragmentComponentManager. The cast in inject targets CommunityAboutFragment, so a
 * subclass of any other type fails that cast when attached. getContext returns the wrapped
 * context, and both layout inflaters and ViewModel factories are routed through Hilt as well.
 */
package com.calvinor.android.features.community.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class DetailsFragmentHiltBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Null until the first attach, and its being set also marks that injection has begun.
   */
  private ContextWrapper componentContext;

  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void ensureComponentContext() {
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
    // Returns the wrapped context, so this is null before onAttach and fragment code then sees no
    // context.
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
    // super.onAttach runs first so that super.getContext inside ensureComponentContext returns the
    // host context being attached.
    super.onAttach(context);
    ensureComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's context too, so views inflated by this fragment are tied to the
    // fragment component rather than only the activity.
    return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      FragmentInjector fragmentInjector = ((FragmentInjector) generatedComponent());
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      fragmentInjector.injectFragment(((CommunityAboutFragment) this));
    }
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects a second attach to a different activity, because an already wrapped context must
    // belong to the same activity as the one the injected component was built for.
    dagger.hilt.internal.Preconditions.checkState(
        componentContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureComponentContext();
  }


}
