/*
 * Base fragment that connects FeedFragment to Dagger Hilt. On the first attach it wraps the host
 * context in a component context and injects fields once. After that, getContext returns this
 * wrapper, and layout inflaters are rebuilt on a wrapped context. The component manager is created
 * lazily under a lock. A precondition rejects a later attach to a different activity, because the
 * stored wrapper still refers to the first one.
 */
package com.calvinor.android.features.community.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFeedFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the unlocked first read in getComponentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private ContextWrapper componentContext;

  /**
   * The wrapper is built only once, and injection is tied to that same first pass; every later
   * attach skips both.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null until onAttach has run and again once the fragment is detached.
    if (super.getContext() == null) {
      return null;
    }
    // Once the fragment is attached, callers receive the component wrapper instead of the raw host
    // context.
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking, as in the activity base class: one manager per fragment even when
    // callers race.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's context so that views inflated for this fragment are created against
    // the fragment component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void inject() {
    // The flag is set before injecting, so a repeated call, including one from the second onAttach
    // overload, has no effect.
    if (!injected) {
      injected = true;
      ((FeedInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Reads the wrapper left by an earlier attach; it is null on a first attach, which always
    // passes the check.
    ContextWrapper wrappedActivity = componentContext;
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Both onAttach overloads call this, and its null check means whichever runs second changes
    // nothing.
    initializeComponentContext();
  }
}
