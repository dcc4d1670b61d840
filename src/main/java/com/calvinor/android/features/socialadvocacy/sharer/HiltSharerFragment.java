package com.calvinor.android.features.socialadvocacy.sharer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseFragment;

/**
 * Base for SharerFragment only. inject casts this to that type, so any other subclass fails with a
 * ClassCastException on its first attach.
 */
public abstract class HiltSharerFragment extends BaseFragment implements h.a.c.b {
  private ContextWrapper contextWrapper;

  private volatile h.a.b.c.d.g_2 fragmentComponent;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContext() {
    // The wrapper is built and members are injected on the first attach only. Later attaches keep
    // the first wrapper.
    if (contextWrapper == null) {
      contextWrapper = h.a.b.c.d.g_2.b(super.getContext(), this);
      inject();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Fails when the fragment is attached again to a different activity.
    ContextWrapper wrapper = contextWrapper;
    // A first attach, with no wrapper yet, always passes. A later attach passes only when the
    // wrapper belongs to the same activity.
    h.a.c.c.d(
        wrapper == null || h.a.b.c.d.g_2.d(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained."
    );
    initContext();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both onAttach overloads reach initContext. Its null check keeps the wrapping and injection
    // to a single run.
    initContext();
  }

  /**
   * Returns the generated {@link h.a.b.c.d.g_2} component
   * managed by this class.
   */
  public final h.a.b.c.d.g_2 getFragmentComponent() {
    // Same double-checked locking as above, so createFragmentComponent runs at most once.
    if (fragmentComponent == null) {
      synchronized (componentLock) {
        if (fragmentComponent == null) {
          fragmentComponent = createFragmentComponent();
        }
      }
    }
    return fragmentComponent;
  }

  /**
   * Creates the generated {@link h.a.b.c.d.g_2} component
   * managed by this class.
   *
   * <p>To customize the component, override this method.
   */
  protected h.a.b.c.d.g_2 createFragmentComponent() {
    return new h.a.b.c.d.g_2(this);
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(h.a.b.c.d.g_2.c(inflater, this));
  }

  protected void inject() {
    if (!injected) {
      // The flag is set first, so repeated calls skip the cast and the injection.
      injected = true;
      SocialSharerFragmentInjector injector = (SocialSharerFragmentInjector) g();
      h.a.c.d_2.a(this);
      injector.injectFragment((SharerFragment) this);
    }
  }

  @Override
  public m0.b getDefaultViewModelProviderFactory() {
    return h.a.b.c.c.a.b(this);
  }

  @Override
  public final Object g() {
      return getFragmentComponent().g();
  }

  @Override
  public Context getContext() {
    // This is null until the first attach, because only initContext sets the wrapper.
    return contextWrapper;
  }

}
