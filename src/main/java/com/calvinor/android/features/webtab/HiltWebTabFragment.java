/*
 * Base fragment that wires WebTabFragment into Hilt. On attach it wraps the host context, then
 * injects once through a lazily created component manager. Both onAttach overloads lead into the
 * same one-time step. getContext and the layout inflater expose wrapped contexts, and default
 * ViewModel creation goes through Hilt's factory over the base fragment's.
 */
package com.calvinor.android.features.webtab;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

public abstract class HiltWebTabFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Null until the first attach; once it is set, the fragment counts as attached and injected.
     */
    private ContextWrapper contextWrapper;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager fragmentComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns the wrapper, not the raw host context, so callers see null before the first
        // attach.
        return contextWrapper;
    }

    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Returns the component manager this Fragment uses, creating it once
    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        if (fragmentComponentManager == null) {
            synchronized (componentLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = createComponentManager();
                }
            }
        }
        return fragmentComponentManager;
    }

    // Constructs a new component manager
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment receive a context wrapped with this fragment, not the
        // bare inflater context.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    private void injectIfNecessary() {
        // Runs only on the first attach; later attaches find the wrapper already set and skip both
        // wrapping and injection.
        if (contextWrapper == null) {
            // super.getContext() is needed here, because this class's getContext returns the
            // still-null wrapper.
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            WebTabFragmentInjector injector = (WebTabFragmentInjector) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectFragment((WebTabFragment) this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapperContext = contextWrapper;
        // An existing wrapper must belong to this same activity, so a fragment reattached to a
        // different activity throws an IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(contextWrapperContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapperContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
