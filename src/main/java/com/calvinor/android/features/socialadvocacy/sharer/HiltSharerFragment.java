/*
 * Base fragment that injects SharerFragment's members once it is attached. Either onAttach
 * overload calls initContext, which wraps the host context with
 * FragmentComponentManager.createContextWrapper and then runs inject. inject casts
 * generatedComponent to SocialSharerFragmentInjector and passes this as SharerFragment. getContext
 * returns that wrapper rather than the plain context, and onGetLayoutInflater wraps the inflater's
 * context the same way. The component manager is created lazily under componentLock and also backs
 * the view-model factory.
 */
package com.calvinor.android.features.socialadvocacy.sharer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class HiltSharerFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Null until the first attach, so getContext returns null before then; once set it is never
   * replaced, and later attaches keep the first wrapper.
   */
  private ContextWrapper contextWrapper;

  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager fragmentComponent;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContext() {
    // Only the first attach builds the wrapper and injects; later attaches skip both.
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Fails when the fragment is attached again to a different activity.
    ContextWrapper wrapper = contextWrapper;
    // findActivity walks the stored wrapper back to its activity; a null wrapper means this is the
    // first attach, and the check passes without that lookup.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained."
    );
    initContext();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
  }

  /**
   * Returns the generated {@link dagger.hilt.android.internal.managers.FragmentComponentManager} component
   * managed by this class.
   */
  public final dagger.hilt.android.internal.managers.FragmentComponentManager getFragmentComponent() {
    if (fragmentComponent == null) {
      synchronized (componentLock) {
        // Second null test under the lock stops two threads that both passed the first test from
        // each creating a manager.
        if (fragmentComponent == null) {
          fragmentComponent = createFragmentComponent();
        }
      }
    }
    return fragmentComponent;
  }

  /**
   * Creates the generated {@link dagger.hilt.android.internal.managers.FragmentComponentManager} component
   * managed by this class.
   *
   * <p>To customize the component, override this method.
   */
  protected dagger.hilt.android.internal.managers.FragmentComponentManager createFragmentComponent() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless the component object implements
      // SocialSharerFragmentInjector.
      SocialSharerFragmentInjector injector = (SocialSharerFragmentInjector) generatedComponent();
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      injector.injectFragment((SharerFragment) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
      return getFragmentComponent().generatedComponent();
  }

  @Override
  public Context getContext() {
    return contextWrapper;
  }

}
